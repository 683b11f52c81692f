// Stand-in for the X5 browser core's IX5WebViewExtension
// (com.tencent.smtt.export.external.extension.interfaces): only the call the app makes.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle bundle);
}
