/*
 * Reads the launch intent's extras into a CourseCenterActivity's clazzNumber and traceId fields
 * when inject is called on it.
 */
package com.hk.brivonix.study.ui.course.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseCenterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseCenterActivity substitute = (CourseCenterActivity)target;
    // A missing extras bundle or a missing key leaves the field's existing value, because that
    // value is also the getString default.
    substitute.clazzNumber = substitute.getIntent().getExtras() == null ? substitute.clazzNumber : substitute.getIntent().getExtras().getString("cellClazzNumber", substitute.clazzNumber);
    substitute.traceId = substitute.getIntent().getExtras() == null ? substitute.traceId : substitute.getIntent().getExtras().getString("traceId", substitute.traceId);
  }
}
