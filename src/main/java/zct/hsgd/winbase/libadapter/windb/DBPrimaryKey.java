/*
 * Kept at run time, so database code can find the key field by reflection; isAutoAdd defaults to
 * false.
 */
package zct.hsgd.winbase.libadapter.windb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记实体类的主键字段；isAutoAdd为true时由数据库自增生成
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBPrimaryKey {
    boolean isAutoAdd() default false;
}
