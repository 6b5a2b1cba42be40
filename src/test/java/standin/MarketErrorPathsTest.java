package standin;

import com.ralvovia.hy.TestSupport;
import com.ralvovia.hy.login.data.UserBean;
import com.ralvovia.hy.market.data.bean.CurrencyBean;
import com.ralvovia.hy.market.data.bean.CurrencyDetailBean;
import com.ralvovia.hy.market.data.callback.CurrencyCallbacks;
import com.ralvovia.hy.market.data.callback.remote.CurrencyRemoteDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.api.ApiServer;

import static org.junit.Assert.assertEquals;

/** Coin list paging past the end, a wrong token and an unknown coin, through the market's remote source. */
@RunWith(RobolectricTestRunner.class)
public class MarketErrorPathsTest {

    @Before
    public void setUp() {
        ApiServer.start().reset();
    }

    private static Object page(long uid, String token, int page) {
        final Object[] result = new Object[1];
        CurrencyRemoteDataSource.getInstance().getCurrencies(uid, token, 10, page, new CurrencyCallbacks.CurrencyListCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                result[0] = errCode;
            }

            @Override
            public void onSuccess(List<CurrencyBean> list) {
                result[0] = list;
            }
        });
        TestSupport.await("coin page", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void emptyPageWrongTokenAndUnknownCoin() {
        UserBean user = Sessions.temporaryUser();
        assertEquals(6, ((List<?>) page(user.getUserId(), user.getName(), 3)).size());
        assertEquals(0, ((List<?>) page(user.getUserId(), user.getName(), 4)).size());
        assertEquals(401, page(user.getUserId(), "wrong", 1));

        final int[] code = {-1};
        CurrencyRemoteDataSource.getInstance().getCurrencyDetail(user.getUserId(), user.getName(), 999, "nocoin",
                new CurrencyCallbacks.DetailCallback() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        code[0] = errCode;
                    }

                    @Override
                    public void onSuccess(CurrencyDetailBean bean) {
                        code[0] = 0;
                    }
                });
        TestSupport.await("coin detail", () -> code[0] != -1);
        assertEquals(404, code[0]);
    }
}
