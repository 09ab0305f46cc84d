package com.prinozo.universal.factroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.pb.PbUniversal.*;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppPage;
import com.prinozo.universal.ui.login.UserLoginView;

/** How a reply is told: success, failure, or "log in first". */
@RunWith(RobolectricTestRunner.class)
public class UnZipDataFactroyTest {

	@Test
	public void resultsTellSuccessFailureAndLogIn() throws Exception {
		MainActivity main = AppRunner.start();
		int page = PBCMD.PbAppPageCatelogCMD.getNumber();
		byte[] ok = PbAppPageCatelogSC.newBuilder().setExeResult(PBRESULT.SUCCESS).setPbAppPage(PbAppPage.newBuilder().setIntPageId(3)).build().toByteArray();
		assertTrue(UnZipDataFactroy.checkResultError(main, page, ok));
		assertEquals(3, ((PbAppPageCatelogSC) UnZipDataFactroy.factroy(main, page, ok)).getPbAppPage().getIntPageId());

		assertFalse(UnZipDataFactroy.checkResultError(main, page, PbAppPageCatelogSC.newBuilder().setExeResult(PBRESULT.FAILED).build().toByteArray()));
		assertFalse(UnZipDataFactroy.checkResultError(main, page, PbAppPageCatelogSC.newBuilder().setExeResult(PBRESULT.NO_DATA).build().toByteArray()));
		byte[] html = "<html>error</html>".getBytes("UTF-8");
		assertFalse(UnZipDataFactroy.checkResultError(main, page, html));
		assertNull(UnZipDataFactroy.factroy(main, page, html));

		// the message board counts "no data" as success too
		int feedback = PBCMD.PbFeedbackListCMD.getNumber();
		assertTrue(UnZipDataFactroy.checkResultError(main, feedback, PbFeedbackListSC.newBuilder().setExeResult(PBRESULT.NO_DATA).build().toByteArray()));
		assertFalse(UnZipDataFactroy.checkResultError(main, feedback, PbFeedbackListSC.newBuilder().setExeResult(PBRESULT.FAILED).build().toByteArray()));

		// "log in first": not a success, and the login dialog opens
		assertNull(loginDialog());
		assertFalse(UnZipDataFactroy.checkResultError(main, page, PbAppPageCatelogSC.newBuilder().setExeResult(PBRESULT.NEED_LOGIN).build().toByteArray()));
		AppRunner.waitFor("the login dialog", new Callable<Boolean>() {
			public Boolean call() {
				return loginDialog() != null;
			}
		});
		assertNotNull(loginDialog());
	}

	static Dialog loginDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && AppRunner.find(d.getWindow().getDecorView(), UserLoginView.class) != null) {
				return d;
			}
		}
		return null;
	}
}
