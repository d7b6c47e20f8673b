/*
 * Fills a LookImageActivity's image id and title from its launching Intent's extras when ARouter
 * inject is called on it. When an extra is absent, the field keeps its current value.
 */
package com.hk.brivonix.bizbase.ui.pdf;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LookImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LookImageActivity substitute = (LookImageActivity)target;
    substitute.imageId = substitute.getIntent().getIntExtra("id", substitute.imageId);
    // The null check on getExtras is needed because getString is called on the Bundle directly,
    // while getIntExtra handles a missing extra by itself.
    substitute.mTitle = substitute.getIntent().getExtras() == null ? substitute.mTitle : substitute.getIntent().getExtras().getString("title", substitute.mTitle);
  }
}
