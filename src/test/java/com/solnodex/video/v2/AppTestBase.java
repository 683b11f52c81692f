package com.solnodex.video.v2;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solnodex.video.v2.activity.MainActivity;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server before the app, and waits for the app's answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * One server serves the whole class and starts before any app code calls it.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** BlackDao keeps the database of the first app it meets; each test has its own app and database. */
    @Before
    @After
    public void forgetTheDatabase() {
        // Running both before and after stops a test from reaching the previous test's database
        // through the static instance.
        ReflectionHelpers.setStaticField(BlackDao.class, "instance", null);
    }

    /** Runs the main looper until the condition holds (answers arrive on worker threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // This waits up to 20 s. The condition is checked before the deadline, so a match on the
        // last round still passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs whatever worker threads posted to the main looper; the sleep gives those
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until MyApp's start-up thread has read the config page into the settings. */
    public static void awaitBoot() {
        // taobao_code stays empty until start-up has written its settings.
        waitUntil(() -> !SpUtil.getString("taobao_code", "").isEmpty());
    }

    /** The texts of the shown text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first shown text view under root whose text is exactly text. */
    public static TextView withText(View root, String text) {
        // This returns null when no shown view matches; callers here assume a match exists.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view and returns the text of the toast it leads to. */
    public static String answer(View view) {
        // Counting toasts before the click keeps an older toast from being taken as the answer.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the text into the open input dialog, saves, and returns the answer's toast. */
    public static String save(String text) {
        // The dialog's custom view must hold the EditText as its first child.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        return answer(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens MainActivity's mine tab and returns the content view that shows it. */
    public static View openMine(MainActivity main) {
        // A tab is clicked through its label's parent, which holds the listener.
        View content = main.findViewById(R.id.vp_content);
        ((View) withText(main.findViewById(R.id.bnb_bar), "我的").getParent()).performClick();
        waitUntil(() -> withText(content, "我的收藏") != null);
        return content;
    }

    /** The clickable row holding the text. */
    public static View row(View root, String text) {
        View view = withText(root, text);
        // This climbs until a view has a click listener, so the text must have a clickable
        // ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the mine tab's row with the text on a new MainActivity and returns the intent it starts. */
    public static Intent fromMineRow(String text) {
        // A fresh activity on each call, so an intent started earlier is never returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(openMine(main), text).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
