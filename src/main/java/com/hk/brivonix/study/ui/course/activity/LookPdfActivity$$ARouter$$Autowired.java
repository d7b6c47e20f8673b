/*
 * Copies launch extras into LookPdfActivity's public routed fields when ARouter injects that
 * activity. Each field's current value serves as the default, so a missing extra leaves it
 * unchanged, and the two string fields also stay unchanged when the intent carries no extras
 * bundle at all.
 */
package com.hk.brivonix.study.ui.course.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LookPdfActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LookPdfActivity substitute = (LookPdfActivity)target;
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.path = substitute.getIntent().getExtras() == null ? substitute.path : substitute.getIntent().getExtras().getString("path", substitute.path);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.share = substitute.getIntent().getBooleanExtra("share", substitute.share);
  }
}
