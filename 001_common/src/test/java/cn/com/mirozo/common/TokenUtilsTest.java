/*
 * Round-trips tokens through TokenUtils.getToken and verify, checks that malformed client
 * addresses are refused, and checks the messages verify returns for expired tokens, tokens signed
 * with another secret and text that is not a token.
 */
package cn.com.mirozo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.mirozo.common.utils.TokenUtils;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import java.lang.reflect.Field;
import java.util.Date;
import org.junit.jupiter.api.Test;

class TokenUtilsTest {

    @Test
    void tokenVerifiesBackToItsClient() {
        TokenUtils.TokenVerify verify = TokenUtils.verify(TokenUtils.getToken("192.168.10.25"));
        assertTrue(verify.isVerify());
        // On success the message carries the client address stored in the token's claim.
        assertEquals("192.168.10.25", verify.getMessage());
        assertEquals("10.0.0.1", TokenUtils.verify(TokenUtils.getToken("10.0.0.1")).getMessage());
    }

    @Test
    void invalidAddressesAreRefused() {
        // Refused cases: loopback, three octets, letters, an octet over 255, a leading zero and a
        // leading dot.
        for (String client : new String[]{"127.0.0.1", "10.1.2", "a.b.c.d", "1.2.3.256", "01.2.3.4", ".1.2.3"}) {
            assertThrows(RuntimeException.class, () -> TokenUtils.getToken(client), client);
        }
    }

    @Test
    void expiredAndMalformedTokensFail() throws Exception {
        // Reads the private ALGORITHM by reflection so the expired token has a valid signature and
        // only its expiry fails.
        Field field = TokenUtils.class.getDeclaredField("ALGORITHM");
        field.setAccessible(true);
        // Expires one second in the past.
        String expired = JWT.create().withClaim("client", "10.1.1.1")
                .withExpiresAt(new Date(System.currentTimeMillis() - 1000)).sign((Algorithm) field.get(null));
        TokenUtils.TokenVerify verify = TokenUtils.verify(expired);
        assertFalse(verify.isVerify());
        assertTrue(verify.getMessage().startsWith("Token已失效"));

        // The same claim signed with another secret fails with the generic message, as does text
        // that is not a JWT.
        verify = TokenUtils.verify(JWT.create().withClaim("client", "10.1.1.1").sign(Algorithm.HMAC256("other")));
        assertFalse(verify.isVerify());
        assertEquals("Token验证失败", verify.getMessage());

        verify = TokenUtils.verify("not-a-token");
        assertFalse(verify.isVerify());
        assertEquals("Token验证失败", verify.getMessage());
    }
}
