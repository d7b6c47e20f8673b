/*
 * Carries the outcome of a book draw: a result string, the share information and the list of books
 * drawn.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebook;

import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookItemModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareModel;

import java.util.List;

public class DrawOutBookResultModel {
    public String drawResult;
    public BookShareModel shareInfo;
    public List<BookItemModel> drawnBooks;
}
