/*
 * Copies launch arguments from the activity's intent into its url, title, number and config fields
 * when ARouter injects the target.
 */
package com.hk.brivonix.bizbase.ui.studyjournal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.zenvenix.common.web.X5WebviewConfig;

public class StudyJournalWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyJournalWebActivity substitute = (StudyJournalWebActivity)target;
    // If the intent has no extras, the field keeps its current value, and a missing key also falls
    // back to it. For example, extras without "title" leave tvTitle unchanged.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.tvTitle = substitute.getIntent().getExtras() == null ? substitute.tvTitle : substitute.getIntent().getExtras().getString("title", substitute.tvTitle);
    substitute.number = substitute.getIntent().getExtras() == null ? substitute.number : substitute.getIntent().getExtras().getString("number", substitute.number);
    // The config is read straight from the intent without the extras check, so the field becomes
    // null whenever "object" is absent.
    substitute.mX5WebviewConfig = (X5WebviewConfig)substitute.getIntent().getParcelableExtra("object");
  }
}
