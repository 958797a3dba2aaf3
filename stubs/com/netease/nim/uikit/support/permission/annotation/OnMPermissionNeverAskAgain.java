/* Stand-in for the NetEase UI kit's OnMPermissionNeverAskAgain: marks the method MPermission calls for that outcome. */
package com.netease.nim.uikit.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnMPermissionNeverAskAgain {

    /** The request code. */
    int value();
}
