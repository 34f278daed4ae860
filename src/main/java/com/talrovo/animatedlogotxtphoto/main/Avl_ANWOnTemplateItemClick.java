/*
 * Callback that receives a list position for delete, modify, item and select actions.
 */
package com.talrovo.animatedlogotxtphoto.main;

public interface Avl_ANWOnTemplateItemClick {
    void onDeleteClick(int pos);
    void onModifyClick(int pos);
    void onItemClick(int pos, boolean isImage);
    void onSelectClick(int pos);
}
