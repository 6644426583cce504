package cn.com.mirozo.common.constant;

import cn.com.mirozo.common.utils.TimeUtils;

/**
 * @ClassName ApplicationConstant
 * @Description 应用常量类
 */
public class ApplicationConstant {

    /**
     * kbagent应用名称
     */
    public static final String KBAGENT_APPLICATION_NAME = "kingbase_agent";

    /**
     * 配置文件注释
     */
    public static final String KBAGENT_PROFILE_DESCRIPTION = "# add by Kbagent " + TimeUtils.currentTimeStamp();
}
