/*
 * Carries the whole book-list response: the books, the share payload, the owned and total counts
 * that drive the progress bar, and the request's logger id.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import java.util.List;

public class BookListModel {

    public List<BookItemModel> books;
    public AwardBook awardBook;
    public BookShareModel shareInfo;
    public int ownCount;
    public int bookCount;
    public String LoggerId;

    public static class AwardBook {

        public String name;
        public int price;
    }
}
