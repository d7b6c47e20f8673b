// Stand-in for Aliyun Sophix hotfix (com.taobao.sophix.SophixEntry), which Maven Central does not serve.
// Names the application class that the Sophix stub application stands before.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
