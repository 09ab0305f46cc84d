package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.prinozo.universal.pb.PbUniversal.*;
import com.prinozo.universal.pb.PbUniversalBasic.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the backend server's protobuf endpoint (<ServerHost>?cmd=N): parses the ...CS request of command N
 * and computes its ...SC reply from Data. Pages, catalogues and content lists are paged (page 1 comes with the
 * page, later pages by number); users are known by token (pages), by id (feedback, comments) or by name and phone
 * (check-in). Commands whose request the app never builds get a bare success.
 */
final class PbHandler {

	private static final PBRESULT OK = PBRESULT.SUCCESS, FAILED = PBRESULT.FAILED, NEED_LOGIN = PBRESULT.NEED_LOGIN;

	private final Data d;

	PbHandler(Data d) {
		this.d = d;
	}

	byte[] handle(int cmd, byte[] in, String base) {
		PBCMD c = PBCMD.forNumber(cmd);
		try {
			if (c != null) {
				synchronized (d) {
					return reply(c, in, base).toByteArray();
				}
			}
		} catch (InvalidProtocolBufferException e) {
			System.out.println("[pb] bad request for cmd " + cmd + ": " + e.getMessage());
		}
		return PbAppSC.newBuilder().setExeResult(FAILED).build().toByteArray();
	}

	private MessageLite reply(PBCMD cmd, byte[] in, String base) throws InvalidProtocolBufferException {
		switch (cmd) {
		case PbAppUpdateCMD: {
			PbAppUpdateCS cs = PbAppUpdateCS.parseFrom(in);
			JSONObject u = d.app.getJSONObject("update");
			double latest = u.getDoubleValue("version");
			return PbAppUpdateSC.newBuilder().setExeResult(OK).setVarAppUpdateMsg(u.getString("msg")).setPbAppUpdate(PbAppUpdate.newBuilder()
					.setDobAppVersion(latest).setIntUpdateState(latest > cs.getDobAppUpdateVersion() ? u.getIntValue("state") : 0)
					.setVarAppDownloadUrl(Data.abs(base, u.getString("url"))).setIntLoadingState(u.getIntValue("loading"))
					.setVarLoadingUrl(Data.abs(base, u.getString("loadingUrl")))).build();
		}
		case PbAppPageCatelogCMD: {
			PbAppPageCatelogCS cs = PbAppPageCatelogCS.parseFrom(in);
			JSONObject p = d.pages.get(cs.getIntPageId());
			if (p == null) return PbAppPageCatelogSC.newBuilder().setExeResult(FAILED).build();
			Data.User u = d.user(cs.getAccessTokenValue());
			PbPageViewList.Builder vl = PbPageViewList.newBuilder();
			for (Object v : p.getJSONArray("views")) vl.addPbPageView(view((JSONObject) v, u, base));
			return PbAppPageCatelogSC.newBuilder().setExeResult(OK).setPbAppPage(PbAppPage.newBuilder().setIntPageId(p.getIntValue("id"))
					.setVarPageName(p.getString("title")).setVarTitleName(p.getString("title")).setPbPageViewList(vl)).build();
		}
		case PbMoreContentListCMD: {
			JSONObject p = d.pages.get(PbMoreContentListCS.parseFrom(in).getIntPageId());
			for (Object o : p == null ? new JSONArray() : p.getJSONArray("views")) {
				JSONObject v = (JSONObject) o;
				if (v.getIntValue("data") == 2) {
					return PbMoreContentListSC.newBuilder().setExeResult(OK).setIntModuleStyleId(v.getIntValue("style")).setPbMoreContentList(more(v, null, base)).build();
				}
			}
			return PbMoreContentListSC.newBuilder().setExeResult(FAILED).build();
		}
		case PbAppPageContentCMD: {
			JSONObject cat = d.catelogs.get(PbAppPageContentCS.parseFrom(in).getIntCatelogId());
			if (cat == null) return PbAppPageContentSC.newBuilder().setExeResult(FAILED).build();
			List<Integer> ids = ids(cat);
			return PbAppPageContentSC.newBuilder().setExeResult(OK).setPbAppContentPage(PbAppContentPage.newBuilder()
					.setVarTitleName(cat.getString("name")).setPbAppPageContentView(PbAppPageContentView.newBuilder()
							.setIntViewId(9000 + cat.getIntValue("id")).setVarViewName(cat.getString("name"))
							.setIntModuleStyleId(cat.getIntValue("style") == 0 ? 2003 : cat.getIntValue("style"))
							.setVarViewConfig(cat.containsKey("config") ? cat.getJSONObject("config").toJSONString() : "")
							.setIntPageCount(pages(ids.size(), size(cat))).setPbAppPageContentList(contents(slice(ids, 1, size(cat)), base)))).build();
		}
		case PbViewCatelogPageCMD: {
			PbViewCatelogPageCS cs = PbViewCatelogPageCS.parseFrom(in);
			JSONObject v = d.views.get(cs.getIntViewId());
			if (v == null) return PbViewCatelogPageSC.newBuilder().setExeResult(FAILED).build();
			// only catalogue views page catalogues; a content view paged this way has no catalogues to add
			List<Integer> ids = v.getIntValue("data") == 0 ? slice(ids(v), cs.getIntPageNum(), size(v)) : new ArrayList<Integer>();
			return PbViewCatelogPageSC.newBuilder().setExeResult(OK).setPbPageViewCatelogList(catelogs(ids, base)).build();
		}
		case PbViewContentPageCMD: {
			PbViewContentPageCS cs = PbViewContentPageCS.parseFrom(in);
			JSONObject v = holder(cs.getIntViewId(), 0);
			if (v == null) return PbViewContentPageSC.newBuilder().setExeResult(FAILED).build();
			return PbViewContentPageSC.newBuilder().setExeResult(OK).setPbAppPageContentList(contents(slice(ids(v), cs.getIntPageNum(), size(v)), base)).build();
		}
		case PbPageContentPageCMD: {
			PbPageContentPageCS cs = PbPageContentPageCS.parseFrom(in);
			JSONObject v = holder(cs.getIntViewId(), cs.getIntCatelogId());
			if (v == null) return PbPageContentPageSC.newBuilder().setExeResult(FAILED).build();
			return PbPageContentPageSC.newBuilder().setExeResult(OK).setPbAppPageContentList(contents(slice(ids(v), cs.getIntPageNum(), size(v)), base)).build();
		}
		case PbAppContentCMD: {
			JSONObject c = d.contents.get(PbAppContentCS.parseFrom(in).getIntContentId());
			if (c == null) return PbAppContentSC.newBuilder().setExeResult(FAILED).build();
			int id = c.getIntValue("id");
			d.viewCounts.merge(id, 1, Integer::sum);
			return PbAppContentSC.newBuilder().setExeResult(OK).setPbAppContent(PbAppContent.newBuilder().setIntContentId(id)
					.setVarContentName(c.getString("name")).setVarContentImgUrl(Data.abs(base, Data.img(c))).setVarContentDescrip(c.getString("desc"))
					.setVarDisplayModules(c.containsKey("modules") ? c.getString("modules") : "1,2,3,5").setPbContentImgList(images(c, base))
					.setPbContentAttributeValueList(attrs(c, base))).build();
		}
		case PBHouseContentDetailCMD: {
			JSONObject c = d.contents.get(PBHouseContentDetailCS.parseFrom(in).getIntContentId());
			if (c == null) return PBHouseContentDetailSC.newBuilder().setExeResult(FAILED).build();
			d.viewCounts.merge(c.getIntValue("id"), 1, Integer::sum);
			PbEnterpShopList.Builder sl = PbEnterpShopList.newBuilder();
			JSONArray ss = c.getJSONArray("shops");
			if (ss != null) for (Object id : ss) sl.addPbEnterpShopList(shop(d.shops.get((Integer) id), "", base));
			return PBHouseContentDetailSC.newBuilder().setExeResult(OK).setPbContentImgList(images(c, base)).setPbEnterpShopList(sl)
					.setVarDetailUrl(Data.abs(base, "/page/" + c.getIntValue("id") + ".html?id=" + c.getIntValue("id")))
					.setVarPhoneNum(c.containsKey("phone") ? c.getString("phone") : "").build();
		}
		case PbEnterpShopListCMD:
			return shops(PbEnterpShopListCS.parseFrom(in), base);
		case PBShopFilterOptionsCMD: {
			PbShopFilterOptionCS.parseFrom(in);
			Set<String> tags = new LinkedHashSet<>();
			for (JSONObject s : d.shops.values()) tags.add(s.getString("tag"));
			JSONArray a = new JSONArray();
			for (String t : tags) a.add(new JSONObject().fluentPut("name", t));
			return PbShopFilterOptionSC.newBuilder().setExeResult(OK).setVarDatas(new JSONObject().fluentPut("tags", a).toJSONString()).build();
		}
		case PBContentSearchField: {
			PBContentSearchFieldCS.parseFrom(in);
			PbForSearchFieldList.Builder l = PbForSearchFieldList.newBuilder();
			for (Object o : d.searchFields) {
				JSONObject f = (JSONObject) o;
				PbSelectOptionList.Builder ol = PbSelectOptionList.newBuilder();
				for (Object op : f.getJSONArray("options")) {
					ol.addPbSelectOption(PbSelectOption.newBuilder().setOptionKey(((JSONArray) op).getIntValue(0)).setOptionValue(((JSONArray) op).getString(1)));
				}
				l.addPbForSearchField(PbForSearchField.newBuilder().setVarAttrName(f.getString("name")).setPbSelectOptionList(ol)
						.setPbSearchFieldBasic(PbSearchFieldBasic.newBuilder().setIntAttrId(f.getIntValue("id")).setIntAttrType(f.getIntValue("type"))));
			}
			return PBContentSearchFieldSC.newBuilder().setExeResult(OK).setPbForSearchFieldList(l).build();
		}
		case PBContentSearchCMD:
			return search(PBContentSearchCS.parseFrom(in), base);
		case PbFeedbackListCMD: {
			PbFeedbackListCS cs = PbFeedbackListCS.parseFrom(in);
			Data.User u = userById(cs.getIntUserId());
			if (u == null) return PbFeedbackListSC.newBuilder().setExeResult(NEED_LOGIN).build();
			List<Data.Feedback> mine = new ArrayList<>();
			for (Data.Feedback f : d.feedback) if (f.user == u) mine.add(0, f);
			int size = d.app.getIntValue("pageSize");
			PbFeedbackList.Builder l = PbFeedbackList.newBuilder();
			for (Data.Feedback f : slice(mine, Math.max(1, cs.getIntPageNum()), size)) {
				PbFeedbackList.Builder rl = PbFeedbackList.newBuilder();
				for (String r : f.replies) rl.addPbFeedbackList(PbFeedback.newBuilder().setIntFeedbackId(f.id).setVarUserName("客服").setVarFeedbackContent(r));
				l.addPbFeedbackList(PbFeedback.newBuilder().setIntFeedbackId(f.id).setIntAppId(d.app.getIntValue("id")).setIntUserId(String.valueOf(u.id))
						.setVarUserName(f.name).setVarFeedbackContent(f.content).setPbFeedbackList(rl));
			}
			return PbFeedbackListSC.newBuilder().setExeResult(OK).setIntPageCount(pages(mine.size(), size)).setPbFeedbackList(l).build();
		}
		case PbAddFeedbackCMD: {
			PbFeedback fb = PbAddFeedbackCS.parseFrom(in).getPbFeedback();
			Data.User u = userById(fb.getIntUserId());
			if (u == null) return PbAddFeedbackSC.newBuilder().setExeResult(NEED_LOGIN).build();
			if (fb.getVarFeedbackContent().trim().isEmpty()) return PbAddFeedbackSC.newBuilder().setExeResult(FAILED).build();
			Data.Feedback f = new Data.Feedback();
			f.id = d.next();
			f.user = u;
			f.name = fb.getVarUserName().isEmpty() ? u.alias : fb.getVarUserName();
			f.content = fb.getVarFeedbackContent();
			d.feedback.add(f);
			return PbAddFeedbackSC.newBuilder().setExeResult(OK).build();
		}
		case PbAddCommentCMD: {
			PbComment pc = PbAddCommentCS.parseFrom(in).getPbComment();
			Data.User u = d.users.get(pc.getIntUserId());
			if (u == null) return PbAddCommentSC.newBuilder().setExeResult(NEED_LOGIN).build();
			if (pc.getVarCommentContent().trim().isEmpty()) return PbAddCommentSC.newBuilder().setExeResult(FAILED).build();
			d.comment(u, String.valueOf(pc.getIntContentId()), 0, pc.getVarCommentContent());
			return PbAddCommentSC.newBuilder().setExeResult(OK).build();
		}
		case PbUpdateUserCheckCMD: {
			PbUpdateUserCheckCS cs = PbUpdateUserCheckCS.parseFrom(in);
			if (cs.getVarUserName().trim().isEmpty() || !cs.getVarUserPhonenum().matches("\\+?\\d{5,15}")) {
				return PbUpdateUserCheckSC.newBuilder().setExeResult(FAILED).build();
			}
			Data.User u = d.login(cs.getVarUserPhonenum());
			if (u == null) {
				u = d.newUser(false);
				u.name = cs.getVarUserPhonenum();
				u.device = cs.getVarImsi();
			}
			u.alias = cs.getVarUserName();
			return PbUpdateUserCheckSC.newBuilder().setExeResult(OK).setIntUserId(u.id).build();
		}
		case PbJoinActiveCMD: {
			PbJoinActiveCS cs = PbJoinActiveCS.parseFrom(in);
			return PbJoinActiveSC.newBuilder().setExeResult(act(cs.getIntUserId(), cs.getIntContentId(), "ACTIVITIES_JOIN")).build();
		}
		case PbAddFavoritesCMD: {
			PbFavorites f = PbAddFavoritesCS.parseFrom(in).getPbFavorites();
			return PbAddFavoritesSC.newBuilder().setExeResult(act(f.getIntUserId(), f.getIntContentId(), "ACTIVITIES_FAV")).build();
		}
		case PbOrderCMD: {
			PbOrderList ol = PbOrderCS.parseFrom(in).getPbOrderList();
			if (ol.getPbOrderCount() == 0) return PbOrderSC.newBuilder().setExeResult(FAILED).build();
			return PbOrderSC.newBuilder().setExeResult(act(ol.getPbOrder(0).getIntUserId(), ol.getPbOrder(0).getIntConentId(), "EC_ORDER_ADD")).build();
		}
		default:
			return PbAppSC.newBuilder().setExeResult(OK).build();
		}
	}

	private PBRESULT act(int userId, int contentId, String type) {
		Data.User u = d.users.get(userId);
		if (u == null || u.anon) return NEED_LOGIN;
		d.act(u, String.valueOf(contentId), type, "");
		return OK;
	}

	private Data.User userById(String id) {
		try {
			Data.User u = d.users.get(Integer.parseInt(id.trim()));
			return u == null || u.anon ? null : u;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- paging

	private List<Integer> ids(JSONObject holder) {
		JSONArray a = holder.getJSONArray("items");
		return a == null ? new ArrayList<Integer>() : a.toJavaList(Integer.class);
	}

	private int size(JSONObject holder) {
		return holder.containsKey("pageSize") ? holder.getIntValue("pageSize") : d.app.getIntValue("pageSize");
	}

	private static int pages(int n, int size) {
		return Math.max(1, (n + size - 1) / size);
	}

	/** Page p (from 1) of a list. */
	private static <T> List<T> slice(List<T> l, int p, int size) {
		int from = Math.max(0, (p - 1) * size);
		return from >= l.size() ? Collections.<T>emptyList() : l.subList(from, Math.min(l.size(), from + size));
	}

	/** The content list a paging request means: a page view's contents, a catalogue's, or a catalogue's content view. */
	private JSONObject holder(int viewId, int catelogId) {
		JSONObject v = d.views.get(viewId);
		if (v != null && v.getIntValue("data") == 1) return v;
		JSONObject cat = d.catelogs.get(catelogId);
		return cat != null ? cat : d.catelogs.get(viewId - 9000);
	}

	// ---- builders

	private PbPageView.Builder view(JSONObject v, Data.User u, String base) {
		int data = v.getIntValue("data");
		List<Integer> ids = data < 2 ? ids(v) : new ArrayList<Integer>();
		PbPageView.Builder b = PbPageView.newBuilder().setIntViewId(v.getIntValue("id")).setVarViewName(v.getString("name"))
				.setIntModuleStyleId(v.getIntValue("style")).setIntDataType(data)
				.setVarViewConfig(v.containsKey("config") ? v.getJSONObject("config").toJSONString() : "").setIntPageNum(pages(ids.size(), size(v)));
		if (data == 0) b.setPbPageViewCatelogList(catelogs(slice(ids, 1, size(v)), base));
		else if (data == 1) b.setPbAppPageContentList(contents(slice(ids, 1, size(v)), base));
		else if (data == 2) b.setPbMoreContentList(more(v, u, base)).setIntPageNum(1);
		else if (data == 3) b.setIntProductCateId(v.getIntValue("cate")).setIntPageNum(1);
		return b;
	}

	private PbPageViewCatelogList.Builder catelogs(List<Integer> ids, String base) {
		PbPageViewCatelogList.Builder l = PbPageViewCatelogList.newBuilder();
		for (int id : ids) {
			JSONObject c = d.catelogs.get(id);
			if (c == null) continue;
			l.addPbPageViewCatelog(PbPageViewCatelog.newBuilder().setIntCateId(id).setVarCateName(c.getString("name"))
					.setVarCateImgUrl(Data.abs(base, c.containsKey("img") ? c.getString("img") : "/res/cat" + id + "_96x96.png"))
					.setVarCateDescrip(c.getString("desc")).setIntCateType(c.getIntValue("type")).setIntResourceId(c.getIntValue("page"))
					.setIntNextPageType(c.getIntValue("next")).setPbContentAttributeValueList(attrs(c, base)));
		}
		return l;
	}

	private PbAppPageContentList.Builder contents(List<Integer> ids, String base) {
		PbAppPageContentList.Builder l = PbAppPageContentList.newBuilder();
		for (int id : ids) {
			JSONObject c = d.contents.get(id);
			if (c != null) l.addPbAppPageContent(content(c, base));
		}
		return l;
	}

	private PbAppPageContent.Builder content(JSONObject c, String base) {
		int id = c.getIntValue("id");
		return PbAppPageContent.newBuilder().setIntContentId(id).setVarContentName(c.getString("name"))
				.setVarResourceId(c.containsKey("res") ? c.getString("res") : "").setVarContentImgUrl(Data.abs(base, Data.img(c)))
				.setVarContentDescrip(c.getString("desc")).setVarStatisticData(d.statistic(id)).setIntDetailPageType(c.getIntValue("detail"))
				.setVarDetailPageUrl(Data.abs(base, (c.containsKey("url") ? c.getString("url") : "/page/" + id + ".html") + "?id=" + id))
				.setPbContentAttributeValueList(attrs(c, base));
	}

	private PbContentAttributeValueList.Builder attrs(JSONObject c, String base) {
		PbContentAttributeValueList.Builder l = PbContentAttributeValueList.newBuilder();
		JSONArray a = c.getJSONArray("attrs");
		for (int i = 0; a != null && i < a.size(); i++) {
			JSONArray t = a.getJSONArray(i);
			l.addPbContentAttributeValueList(PbContentAttributeValue.newBuilder().setIntAttriValueId(c.getIntValue("id") * 100 + i)
					.setIntAttriId(t.getIntValue(0)).setIntContentId(c.getIntValue("id")).setVarAttriName(t.getString(1))
					.setVarAttriValue(t.getIntValue(3) == 23 ? Data.abs(base, t.getString(2)) : t.getString(2)).setIntAttriOrder(i).setIntAttrType(t.getIntValue(3)));
		}
		return l;
	}

	private PbContentImgList.Builder images(JSONObject c, String base) {
		PbContentImgList.Builder l = PbContentImgList.newBuilder();
		JSONArray a = c.getJSONArray("images");
		if (a == null) l.addPbContentImgList(PbContentImg.newBuilder().setVarImgUrl(Data.abs(base, Data.img(c))).setVarImgDescribe(c.getString("name")));
		for (int i = 0; a != null && i < a.size(); i++) {
			l.addPbContentImgList(PbContentImg.newBuilder().setVarImgUrl(Data.abs(base, a.getJSONArray(i).getString(0))).setVarImgDescribe(a.getJSONArray(i).getString(1)));
		}
		return l;
	}

	/** The menu items of a view; the user card (action 51) is filled from the user the token names. */
	private PbMoreContentList.Builder more(JSONObject v, Data.User u, String base) {
		PbMoreContentList.Builder l = PbMoreContentList.newBuilder();
		for (Object o : v.getJSONArray("items")) {
			JSONObject m = (JSONObject) o;
			int act = m.getIntValue("act");
			Object content = m.get("content");
			String text = act == 51 ? userCard(u, base) : content instanceof JSONObject ? ((JSONObject) content).toJSONString()
					: act == 2 ? Data.abs(base, (String) content) : content == null ? "" : content.toString();
			l.addPbMoreContentList(PbMoreContent.newBuilder().setIntMoreContentId(m.getIntValue("id")).setVarMoreName(m.getString("name"))
					.setVarMoreImgUrl(Data.abs(base, "/res/more" + m.getIntValue("id") + "_64x64.png")).setIntMoreActionType(act).setVarMoreContent(text));
		}
		return l;
	}

	/** {"avatar","datas":[{attrType,attrName,attrValue,intAttriId,intOrder}]} of the user's profile. */
	private String userCard(Data.User u, String base) {
		JSONArray datas = new JSONArray();
		if (u == null || u.anon) {
			datas.add(card("TEXT", "状态", "未登录", "0", "1"));
		} else {
			datas.add(card("TEXT", "昵称", u.alias, "2", "10"));
			datas.add(card("TEXT", "积分", String.valueOf(u.points), "0", "11"));
			for (Object o : d.fields) {
				JSONObject f = (JSONObject) o;
				List<String> vals = d.values(u, f, base);
				if (!f.containsKey("head") || vals.isEmpty()) continue;
				String type = f.getString("metaType"), value = String.join("、", vals);
				if ("IMAGERADIO".equals(type)) {
					int at = f.getJSONArray("options").indexOf(vals.get(0));
					value = at < 0 ? "" : Data.abs(base, f.getJSONArray("images").getString(at));
				} else if (!"ADDRESS".equals(type)) {
					type = "TEXT";
				}
				datas.add(card(type, f.getString("aliasName"), value, f.getString("id"), f.getString("head") + f.getString("id")));
			}
		}
		return new JSONObject().fluentPut("avatar", u == null ? Data.abs(base, "/res/avatar_guest_96x96.png") : d.avatar(u, base))
				.fluentPut("datas", datas).toJSONString();
	}

	private static JSONObject card(String type, String name, String value, String id, String order) {
		return new JSONObject().fluentPut("attrType", type).fluentPut("attrName", name).fluentPut("attrValue", value)
				.fluentPut("intAttriId", id).fluentPut("intOrder", order);
	}

	private PbEnterpShop.Builder shop(JSONObject s, String distance, String base) {
		String id = s.getString("id");
		return PbEnterpShop.newBuilder().setIntShopId(s.getIntValue("id")).setVarShopName(s.getString("name")).setVarShopAddress(s.getString("address"))
				.setVarShopCity(s.getString("city")).setVarShopCountry(s.getString("country")).setVarShopLatitude(s.getString("lat"))
				.setVarShopLongitude(s.getString("lon")).setVarShopPhoneNum(s.getString("phone")).setVarOpenTime(s.getString("open"))
				.setVarBusinessArea(s.getString("area")).setVarDesc(s.getString("desc")).setVarThumbImg(Data.abs(base, "/res/shop" + id + "_160x120.png"))
				.setVarIconUrl(Data.abs(base, "/res/shop" + id + "_48x48.png")).setVarDistance(distance)
				.setVarStatisticData(new JSONObject().fluentPut("commentNum", String.valueOf(d.count(id, "COMMENTS_ADD")))
						.fluentPut("loveNum", String.valueOf(d.count(id, "EC_FAVORITE"))).toJSONString());
	}

	/** Shops of the enterprise, nearest first and within the radius (metres) when a position is given, filtered by keyword (name or address), region, tag or content. */
	private PbEnterpShopListSC shops(PbEnterpShopListCS cs, String base) {
		PbEnterpShopList.Builder l = PbEnterpShopList.newBuilder();
		if (cs.getIntEnterpId() != d.app.getIntValue("enterpriseId")) return PbEnterpShopListSC.newBuilder().setExeResult(OK).setPbEnterpShopList(l).build();
		double lon = num(cs.getVarLongitude()), lat = num(cs.getVarLatitude()), radius = num(cs.getVarRadius());
		JSONObject content = d.contents.get(cs.getIntContentId());
		List<Object[]> found = new ArrayList<>();
		for (JSONObject s : d.shops.values()) {
			if (content != null && content.getJSONArray("shops") != null && !content.getJSONArray("shops").contains(s.getInteger("id"))) continue;
			if (!cs.getVarKeyWord().isEmpty() && !(s.getString("name") + s.getString("address")).contains(cs.getVarKeyWord())) continue;
			if (!cs.getVarRegion().isEmpty() && !(s.getString("area") + s.getString("city")).contains(cs.getVarRegion())) continue;
			if (!cs.getVarTag().isEmpty() && !s.getString("tag").equals(cs.getVarTag())) continue;
			double km = Double.isNaN(lon) || Double.isNaN(lat) ? Double.NaN : km(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lon"));
			if (!Double.isNaN(km) && radius > 0 && km * 1000 > radius) continue;
			found.add(new Object[] {km, s});
		}
		found.sort((a, b) -> Double.isNaN((Double) a[0]) ? 0 : Double.compare((Double) a[0], (Double) b[0]));
		for (Object[] f : found) {
			double km = (Double) f[0];
			l.addPbEnterpShopList(shop((JSONObject) f[1], Double.isNaN(km) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km), base));
		}
		return PbEnterpShopListSC.newBuilder().setExeResult(OK).setPbEnterpShopList(l).build();
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Contents whose name, description or attribute values hold the keyword (all when there is none), page pageNo
	 * from 0.
	 */
	private PBContentSearchSC search(PBContentSearchCS cs, String base) {
		String kw = cs.getVarKeyWord().trim();
		int page = Math.max(0, cs.getPageNo());
		List<Integer> hits = new ArrayList<>();
		for (JSONObject c : d.contents.values()) {
			StringBuilder text = new StringBuilder(c.getString("name") + " " + c.getString("desc"));
			JSONArray a = c.getJSONArray("attrs");
			if (a != null) for (Object t : a) text.append(' ').append(((JSONArray) t).getString(2));
			if (text.toString().contains(kw)) hits.add(c.getIntValue("id"));
		}
		return PBContentSearchSC.newBuilder().setExeResult(OK).setPbAppPageContentList(contents(slice(hits, page + 1, d.app.getIntValue("pageSize")), base)).build();
	}
}
