package cn.com.mirozo.common.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.AlgorithmMismatchException;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Token生成
 *
 */
public class TokenUtils {
    /**
     * 时间默认一星期
     */
    private static final long EXPIRE_DATE = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 签名密钥
     */
    private static final Algorithm ALGORITHM = Algorithm.HMAC256("<JWT_SECRET>");

    /**
     * 生成jwt
     *
     * @param client 客户端Ipv4地址
     * @return token
     */
    public static String getToken(String client) {
        //Ipv4地址校验，过滤非法参数传入
        boolean invalidIp = false;
        // The loopback address is rejected outright even though it is well formed.
        if ("127.0.0.1".equals(client)) {
            invalidIp = true;
        }
        // Ipv4地址是以数字作为开头或结尾的
        if (client.charAt(0) == '.' || client.charAt(client.length() - 1) == '.') {
            // This check is needed because String.split drops trailing empty strings, so
            // '1.2.3.4.' splits into four parts and would pass the count check on its own. client
            // must not be empty, because charAt(0) on '' throws.
            invalidIp = true;
        }
        // Ipv4地址由四个段组成，使用.进行分割
        String[] addrs = client.split("\\.");
        if (addrs.length != 4) {
            invalidIp = true;
        }
        // Each segment is checked even after an earlier failure. The flag only collects the
        // result, and one exception is thrown at the end.
        for (String addr : addrs) {
            // 按段进行非数字筛选
            if (!addr.matches("^[0-9]*$")) {
                invalidIp = true;
            } else {
                // 每段须在0~255之间
                if (Integer.parseInt(addr) > 255) {
                    invalidIp = true;
                }
                // 不能具有这样的格式：01.01.01.01
                if (addr.length() > 1 && addr.charAt(0) == '0') {
                    invalidIp = true;
                }
            }
        }
        if (invalidIp) {
            throw new RuntimeException("参数格式错误请传入Ipv4地址");
        }
        // The expiry is now plus 604,800,000 ms, which is seven days.
        Date date = new Date(System.currentTimeMillis() + EXPIRE_DATE);
        Map<String, Object> header = new HashMap<>();
        header.put("typ", "JWT");
        header.put("alg", "HS256");

        return JWT.create().withHeader(header)
                .withClaim("client", client)
                .withExpiresAt(date)
                .sign(ALGORITHM);
    }

    /**
     * 校验Token，返回是否成功
     *
     * @param token Token
     * @return 是否成功
     */
    public static TokenVerify verify(String token) {
        TokenVerify tokenVerify = new TokenVerify();
        JWTVerifier verifier = JWT.require(ALGORITHM).build();
        try {
            DecodedJWT jwt = verifier.verify(token);
            tokenVerify.setMessage(jwt.getClaims().get("client").asString());
            tokenVerify.setVerify(true);
        } catch (JWTDecodeException | SignatureVerificationException | AlgorithmMismatchException e) {
            tokenVerify.setVerify(false);
            tokenVerify.setMessage("Token验证失败");
        } catch (TokenExpiredException e) {
            tokenVerify.setVerify(false);
            // The library's own detail text is included in the message.
            tokenVerify.setMessage(String.format("Token已失效 %s", e.getMessage()));
        }
        return tokenVerify;
    }

    /**
     * 校验Token，返回双参数
     */
    @Data
    public static class TokenVerify {
        private boolean verify;
        /**
         * Holds the client claim on success and the failure reason otherwise.
         */
        private String message;
    }
}
