/*
 * Book-list response; the activity reads allBooks, hasInvited and leftChance to build the screen
 * and choose which buttons to show.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebook;

import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookItemModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookShareModel;

import java.util.List;

public class ReceiveBookModel {
    public String LoggerId;
    public BookShareModel shareInfo;
    public int leftChance;
    public boolean hasInvited;
    public List<BookItemModel> allBooks;
}
