/*
 * Starts a non-web Spring context from the nested Agent configuration and takes the JdbcTemplate
 * registered under the name given by AgentProjectBeanEnum. It points that template's Hikari pool
 * at a database chosen by db.* system properties or DB_* environment variables, then prints the
 * server version and the bound data path. After the context closes, it issues and verifies a token
 * and prints a command line and an install profile built with setters.
 */
package examples.common;

import cn.com.mirozo.common.config.DataSourceConfig;
import cn.com.mirozo.common.config.PropertyKingbaseConfig;
import cn.com.mirozo.common.constant.AgentProjectBeanEnum;
import cn.com.mirozo.common.model.command.SysCtl;
import cn.com.mirozo.common.model.profile.InstallCfgProfile;
import cn.com.mirozo.common.utils.TokenUtils;
import com.zaxxer.hikari.HikariDataSource;
import java.util.Arrays;
import org.springframework.boot.Banner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Does the calling agent's part for 001_common: starts the Spring context with the part's configuration,
 * points the pool at the stand-in server (settings db.* / DB_*), runs a query, issues and verifies a token,
 * and prints a sys_ctl command line and an install profile.
 */
public class AgentExample {

    /**
     * It declares no beans of its own; it imports the two configuration classes and enables
     * property binding, so those classes supply what main reads.
     */
    @Configuration
    @EnableConfigurationProperties
    @Import({DataSourceConfig.class, PropertyKingbaseConfig.class})
    static class Agent {
    }

    static String setting(String name, String fallback) {
        // The system property wins, then the environment variable, then the fallback:
        // setting("port", "55432") reads db.port, then DB_PORT.
        String value = System.getProperty("db." + name, System.getenv("DB_" + name.toUpperCase()));
        return value != null ? value : fallback;
    }

    public static void main(String[] args) {
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(Agent.class)
                .web(WebApplicationType.NONE).bannerMode(Banner.Mode.OFF).logStartupInfo(false)
                .properties("kingbase.db_data_path=/data/kingbase").run(args)) {
            JdbcTemplate template = ctx.getBean(AgentProjectBeanEnum.KINGBASE_TEMPLATE.getValue(), JdbcTemplate.class);
            // The try block closes the pool right after the query, before the context itself
            // closes.
            try (HikariDataSource pool = (HikariDataSource) template.getDataSource()) {
                pool.setJdbcUrl("jdbc:postgresql://" + setting("host", "127.0.0.1") + ":" + setting("port", "55432")
                        + "/" + setting("name", "manager"));
                pool.setUsername(setting("user", "postgres"));
                pool.setPassword(setting("password", "postgres"));
                // SELECT version() returns one row with one column, which queryForObject maps to a
                // String.
                System.out.println("server: " + template.queryForObject("SELECT version()", String.class));
            }
            System.out.println("kingbase.db_data_path: " + ctx.getBean(PropertyKingbaseConfig.class).getDb_data_path());
        }

        String token = TokenUtils.getToken("192.168.1.20");
        TokenUtils.TokenVerify verify = TokenUtils.verify(token);
        System.out.println("token for 192.168.1.20 verifies: " + verify.isVerify() + " (client " + verify.getMessage() + ")");

        SysCtl ctl = new SysCtl();
        ctl.setExecPath("/opt/kes/bin");
        ctl.setSysCtlCommand(SysCtl.SysCtlCommand.RESTART);
        ctl.setDataDir("/data/kingbase");
        ctl.setShutdownMode(SysCtl.ShutdownMode.FAST);
        ctl.setWait(true);
        System.out.println("sys_ctl: " + ctl.toCommand());

        InstallCfgProfile profile = new InstallCfgProfile();
        profile.setUserInstallDir("/opt/kes");
        profile.setUserSelectedDataFolder("/data/kingbase");
        System.out.println("install profile:");
        // ToFile returns one string; splitting it on newlines prints each line indented by two
        // spaces.
        Arrays.stream(profile.toFile().split("\n")).forEach(line -> System.out.println("  " + line));
    }
}
