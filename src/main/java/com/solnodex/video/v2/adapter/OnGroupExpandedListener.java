/*
 * Callback with one method that receives the position of the group that was expanded.
 */
package com.solnodex.video.v2.adapter;

public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
