/*
 * Brace-wrapped tokens that ShareHelper.Param.formatTemplate replaces in synced share templates; a
 * token not listed here is left in the text unchanged.
 */
package cn.sylenix.campus.util;

public interface TemplatePlaceholders {
    String MAJOR = "{major}";
    String MAJOR_CLASS = "{majorClass}";
    String SCHOOL_NAME = "{schoolName}";
    String SCHOOL_ALIAS = "{schoolAlias}";
    String USER_NAME = "{userName}";
    String ACADEMY = "{academy}";
    String ACADEMY_ALIAS = "{academyAlias}";
    String EXCERPT = "{excerpt}";
    String ID_ALIAS = "{idAlias}";

    //二手价格
    String PRIME_PRICE = "{primePrice}";
    String PRESENT_PRICE = "{presentPrice}";
    String MIN_PRICE = "{minPrice}";
    String MAX_PRICE = "{maxPrice}";
    //兴趣的 content 拼接的参数
    String HOBBIES = "{hobbies}";
    //社团
    String ORGANIZE_NAME = "{organizeName}";
    String ORGANIZE_JOB = "{organizeJob}";
    String ORGANIZE_DEPARTMENT = "{organizeDepartment}";
}
