package tmpcheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k.qiaoxifu.MainAct;
import com.k.qiaoxifu.R;
import com.k.qiaoxifu.net.demoNetApiConfig;
import com.k.qiaoxifu.ui.home.*;
import com.k.qiaoxifu.ui.more.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpLayoutCheckTest {
	static void shot(Activity a, String name) throws Exception {
		for (int i = 0; i < 50; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/gen/shot_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}
	@Test
	public void screens() throws Exception {
		backend.BackendServer srv = backend.BackendServer.start(0);
		demoNetApiConfig.ServerAddr = "http://127.0.0.1:" + srv.getPort() + "/index.php";
		MainAct m = start(MainAct.class, null);
		shot(m, "main");
		m.findViewById(R.id.tab_more).performClick();
		ShadowLooper.idleMainLooper();
		shot(m, "main_more");
		String[] names = {"home", "about", "gg", "shop", "more", "zone", "price", "friend", "feedback"};
		Class[] cs = {HomeAct.class, AboutHomeAct.class, GuangGaoInfoAct.class, ShopAct.class, MoreAct.class, ZoneAct.class, PriceAct.class, FriendAct.class, FeedBackAct.class};
		for (int k = 0; k < cs.length; k++) {
			Intent i = new Intent(); i.putExtra("flag", "1");
			i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cs[k]);
			Activity a = start(cs[k], i);
			assertEquals(View.VISIBLE, a.findViewById(R.id.title_bar).getVisibility());
			System.out.println(names[k] + " title=" + ((TextView) a.findViewById(R.id.title_text)).getText());
			shot(a, names[k]);
		}
		android.view.LayoutInflater inf = android.view.LayoutInflater.from(m);
		for (int id : new int[]{R.layout.list_item_shop, R.layout.list_item_city, R.layout.list_item_zone, R.layout.list_item_price, R.layout.list_item_home_pageone, R.layout.progress_overlay, R.layout.activity_shop_content, R.layout.activity_price_content}) {
			assertNotNull(inf.inflate(id, null));
		}
	}
}
