/*
 * Carries toolbar appearance values for the index page and compares them by value.
 */
package com.hk.brivonix.bizbase.ui.index;

public class IndexToolBarParams {
    public String bgUrl = "";
    public int bgColor;
    public int normalColor;
    public int selectedColor;
    public int buttonColor;
    public boolean isStatusBarDark = true;
    public int searchBgColor;
    public int searchTextTintColor;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance is never equal to this class.
        if (IndexToolBarParams.class != obj.getClass()) {
            return false;
        }
        IndexToolBarParams params = (IndexToolBarParams) obj;
        // The two search colours are not compared, so params that differ only in them count as
        // equal.
        return normalColor == params.normalColor
                && selectedColor == params.selectedColor
                && buttonColor == params.buttonColor
                && bgColor == params.bgColor
                && isStatusBarDark == params.isStatusBarDark
                && bgUrl.equals(params.bgUrl);
    }
}
