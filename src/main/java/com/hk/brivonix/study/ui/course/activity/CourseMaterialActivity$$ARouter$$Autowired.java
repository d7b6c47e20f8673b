/*
 * Fills CourseMaterialActivity's mClazzNumber from the launching intent's "clazzNumber" extra when
 * inject runs. The field keeps its current value when the intent has no extras or no such key,
 * because getString falls back to it.
 */
package com.hk.brivonix.study.ui.course.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseMaterialActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseMaterialActivity substitute = (CourseMaterialActivity)target;
    substitute.mClazzNumber = substitute.getIntent().getExtras() == null ? substitute.mClazzNumber : substitute.getIntent().getExtras().getString("clazzNumber", substitute.mClazzNumber);
  }
}
