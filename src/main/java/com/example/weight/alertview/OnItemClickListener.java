/*
 * Receives AlertView row clicks, and AlertView passes itself as o.
 */
package com.example.weight.alertview;

public interface OnItemClickListener {
    /**
     * @param position 选项的下标，取消为 -1
     */
    void onItemClick(Object o, int position);
}
