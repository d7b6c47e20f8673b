/*
 * Holds one flag, whether to use an action-sheet style, which is set through the nested Builder
 * and copied into each factory it builds.
 */
package com.solsavio.student.shareui.factory;

/**
 * 分享工厂模式，构造分享对话框填充样式
 */
public class ShareDialogFactory {

    private boolean mUseActionSheet;

    public void show() {

    }

    public static final class Builder {
        //标识是否使用ActionSheet
        private boolean mUseActionSheet;

        private Builder() {
        }

        /**
         * Each call returns a new factory carrying the Builder's current flag, so one Builder can
         * produce several.
         */
        public ShareDialogFactory build() {
            ShareDialogFactory shareDialog = new ShareDialogFactory();
            shareDialog.mUseActionSheet = this.mUseActionSheet;
            return shareDialog;
        }

        public Builder useActionSheet(boolean useActionSheet) {
            mUseActionSheet = useActionSheet;
            return this;
        }
    }

}
