package com.prinozo.universal.ui.view;

import static com.prinozo.universal.ui.view.EcommerceScreens.back;
import static com.prinozo.universal.ui.view.EcommerceScreens.page;
import static com.prinozo.universal.ui.view.EcommerceScreens.screen;
import static com.prinozo.universal.ui.view.EcommerceScreens.server;
import static com.prinozo.universal.ui.view.EcommerceScreens.signIn;
import static com.prinozo.universal.ui.view.EcommerceScreens.tab;
import static com.prinozo.universal.ui.view.EcommerceScreens.tap;
import static com.prinozo.universal.ui.view.EcommerceScreens.text;
import static com.prinozo.universal.ui.view.EcommerceScreens.user;
import static com.prinozo.universal.ui.view.EcommerceScreens.waitFor;
import static com.prinozo.universal.ui.view.EcommerceScreens.waitShown;
import static com.prinozo.universal.ui.view.user.SocialUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.ui.view.user.UserCircleView;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal1512.R;

import server.EcommerceState;

/** A category's products, a product's detail and description, the cart and its totals. */
@RunWith(RobolectricTestRunner.class)
public class EcommerceShopTest {

	/** 商城, its product categories, 数码产品 (a catalogue of type 8): the category's product list. */
	static ListView openDigitalCategory() throws Exception {
		tab("商城");
		waitFor(Grid6StyleView.class);
		ViewGroup cells = (ViewGroup) page().findViewById(R.id.grid_style_6_1_container_view);
		if (cells.getChildCount() == 0) {
			// only the "more" cell shows: it opens the whole grid
			ViewGroup more = (ViewGroup) page().findViewById(R.id.grid_style_6_2_container_view);
			((ViewGroup) more.getChildAt(more.getChildCount() - 1)).getChildAt(0).performClick();
			cells = (ViewGroup) page().findViewById(R.id.grid_style_6_1_container_view);
		}
		cells.getChildAt(0).performClick();
		waitShown("降噪无线耳机");
		return find(page(), ListView.class);
	}

	@Test
	public void categoryListShowsFiveProductsThenFiveMoreOnScroll() throws Exception {
		AppRunner.start();
		final ListView list = openDigitalCategory();
		assertEquals(5, list.getCount());
		assertTrue(screen(), screen().contains("降噪无线耳机, 原价, ￥499.00, 价格, ￥399.00"));
		assertSame(page(), SaveEcommerceHomeView.inStance().getE_homeview());
		// the user drags the list up to its end
		for (int i = 0; i < 5 && list.getCount() < 7; i++) Screen.drag(list, 100, 300, 20);
		AppRunner.waitFor("the next page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 7;
			}
		});
		list.setSelection(6);
		waitShown("屏幕贴膜");
		// every row has its labels, not only the first
		assertTrue(screen(), screen().contains("屏幕贴膜, 原价, ￥20.00, 价格, ￥15.00"));
		tap("屏幕贴膜");
		waitShown("立即购买");
		assertTrue(screen(), screen().startsWith("[商品详情, 屏幕贴膜, 原价, ￥20.00, 价格, ￥15.00"));
	}

	@Test
	public void productDetailTakesFavouriteShowsCommentsAndPicturesSharesAndBuys() throws Exception {
		final int uid = user("13915000042");
		AppRunner.start();
		EcommerceScreens.openPromoted("无线耳机限时特惠", "立即购买");
		// other tests of this JVM may have bought or favoured it
		assertTrue(screen(), screen().contains("降噪无线耳机, 原价, ￥499.00, 价格, ￥399.00, " + EcommerceState.counts(server(), 5001)));

		tap(R.id.collect_btn);
		signIn("13915000042", false);
		AppRunner.waitFor("the favourite button lit", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page().findViewById(R.id.collect_btn).getBackground()).getCreatedFromResId() == R.drawable.collect_hl;
			}
		});
		assertEquals(Collections.singletonList("5001"), EcommerceState.actions(server(), uid, "EC_FAVORITE"));

		tap(R.id.comment_layout);
		waitFor(UserCircleView.class);
		waitShown("降噪效果很好。");
		back();
		find(find(page(), EcommerceImageShowview.class), LoadingImageView.class).performClick();
		waitFor(Detail8cforEC.class);
		assertEquals(3, find(page(), ViewPager.class).getAdapter().getCount());
		back();

		tap(R.id.ecommerce_cart_share_btn);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.dismiss();

		tap("立即购买");
		waitShown("￥399.0");
		assertEquals(Arrays.asList("5001 x1 "), EcommerceState.cart(server(), uid));
		back();
		tap(R.id.ecommerce_cart_buy_btn);
		waitShown("￥399.0");
		assertEquals("the cart button only shows the cart", Arrays.asList("5001 x1 "), EcommerceState.cart(server(), uid));
	}

	@Test
	public void descriptionShowsTheProductsTextAndPictures() throws Exception {
		AppRunner.start();
		EcommerceScreens.openPromoted("无线耳机限时特惠", "立即购买");
		tap(R.id.goods_desc_layout);
		waitFor(EcommerceGoodsDescView.class);
		assertEquals("[商品详情, 采用双麦克风主动降噪，通话清晰。]", screen());
		assertTrue(find(find(page(), EcommerceGoodsDescView.class), LoadingImageView.class) != null);
	}

	/** The cart row showing a product's title (scrolled to), once the list has laid out its rows again. */
	static View row(String title) throws Exception {
		AppRunner.idle(50);
		View v = text(page(), title, true);
		if (v == null) {
			ListView list = find(page(), ListView.class);
			list.setSelection(list.getFirstVisiblePosition() == 0 ? list.getCount() - 1 : 0);
			AppRunner.idle(50);
			v = text(page(), title, true);
		}
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	/** The cart's footer: pieces, money and points of the picked lines. */
	static String totals() {
		return ((TextView) page().findViewById(R.id.goods_order_number)).getText() + " / " + ((TextView) page().findViewById(R.id.paymoney)).getText()
				+ " / " + ((TextView) page().findViewById(R.id.points)).getText();
	}

	/** Signs in, then 我的, 购物车 (a page of act 152): the cart, once its lines show. */
	static void openCart(String phone, String line) throws Exception {
		AppRunner.start();
		signIn(phone, true);
		tab("我的");
		waitShown("购物车");
		tap("购物车");
		waitShown(line);
	}

	static void changeQuantity(String title, boolean more) throws Exception {
		row(title).findViewById(R.id.numedit).performClick();
		AppRunner.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(more ? R.id.multi : R.id.minus).performClick();
		d.findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void cartChangesQuantityAndNoteAndDeletesLinesOnTheServer() throws Exception {
		final int uid = user("13915000044");
		EcommerceState.cartLine(server(), uid, 5002, 2);
		EcommerceState.cartLine(server(), uid, 5101, 1);
		openCart("13915000044", "竹纤维毛巾");
		assertEquals("3 / 447.0 / 0.0", totals());

		changeQuantity("智能手环", true);
		AppRunner.waitFor("the new quantity", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return EcommerceState.cart(server(), uid).contains("5002 x3 ");
			}
		});
		AppRunner.idle(100);
		assertEquals("4 / 646.0 / 0.0", totals());

		row("竹纤维毛巾").findViewById(R.id.remark_et).performClick();
		AppRunner.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.remarks_edit)).setText("放门口");
		d.findViewById(R.id.remarks_positiveButton).performClick();
		waitShown("放门口");
		assertTrue(EcommerceState.cart(server(), uid).toString(), EcommerceState.cart(server(), uid).contains("5101 x1 放门口"));

		tap(R.id.edit_btn);
		row("竹纤维毛巾").findViewById(R.id.ischeck).performClick();
		AppRunner.waitFor("the line gone", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return EcommerceState.cart(server(), uid).equals(Arrays.asList("5002 x3 "));
			}
		});
		assertEquals("3 / 597.0 / 0.0", totals());
	}

	@Test
	public void confirmingAClearedQuantityLeavesNoProgressBar() throws Exception {
		int uid = user("13915000244");
		EcommerceState.cartLine(server(), uid, 5002, 2);
		openCart("13915000244", "智能手环");
		row("智能手环").findViewById(R.id.numedit).performClick();
		AppRunner.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.numedit)).setText("");
		d.findViewById(R.id.positiveButton).performClick();
		AppRunner.idle(300);
		assertEquals(View.GONE, page().findViewById(R.id.loading_cart).getVisibility());
	}

	// The footer counts the picked lines only: money for products paid in cash, points for those paid in
	// points (type 9); unpicking, picking, all-pick and a new quantity of an unpicked line keep to that.
	@Test
	public void totalsCountOnlyThePickedLines() throws Exception {
		int uid = user("13915000144");
		EcommerceState.cartLine(server(), uid, 5002, 2);
		EcommerceState.cartLine(server(), uid, 5202, 1);
		EcommerceState.cartLine(server(), uid, 5101, 1);
		openCart("13915000144", "咖啡兑换券");
		assertEquals("4 / 447.0 / 100.0", totals());
		row("咖啡兑换券").findViewById(R.id.ischeck).performClick();
		assertEquals("3 / 447.0 / 0.0", totals());
		row("智能手环").findViewById(R.id.ischeck).performClick();
		assertEquals("1 / 49.0 / 0.0", totals());

		changeQuantity("智能手环", true);
		AppRunner.waitFor("the new quantity", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((TextView) row("智能手环").findViewById(R.id.numedit)).getText().toString().equals("3");
			}
		});
		assertEquals("an unpicked line's quantity counts for nothing", "1 / 49.0 / 0.0", totals());
		row("智能手环").findViewById(R.id.ischeck).performClick();
		assertEquals("4 / 646.0 / 0.0", totals());

		tap(R.id.all_pick_btn);
		assertEquals("5 / 646.0 / 100.0", totals());
		tap(R.id.all_pick_btn);
		assertEquals("0 / 0 / 0", totals());
	}
}
