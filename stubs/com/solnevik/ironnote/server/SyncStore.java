// Stands in for the app's sync server and pay server; no real service is behind it.
package com.solnevik.ironnote.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's memory: users by login token and OpenId, each with their trainings, custom motions,
 * agendas and pay orders, beside the catalogue's body parts, built-in motions, recommended agendas
 * and member types. Not thread-safe; SyncServer calls it under one lock.
 *
 * Every change is stamped with a time in seconds that only moves forward. A download returns what
 * was stamped after the caller's mark, with the latest stamp as the new mark.
 */
class SyncStore {

    static final String[] TRAINING_KEYS = {"FinishTime", "CreateTime", "BodyPartId", "Feel", "TotalTime", "TrainName", "IsSavePlan"};
    static final String[] DETAIL_KEYS = {"MotionId", "MotionName", "BodyPartId", "BodyPartDetailsId", "img", "remark"};
    static final String[] SET_KEYS = {"Id", "Group", "Weight", "Unit", "Num", "LastModificationTime", "CreateTime", "isComplete"};
    static final String[] MOTION_KEYS = {"BodyPartId", "BodyPartDetailsId", "Name", "CreateTime"};
    static final String[] PART_KEYS = {"Id", "BodyPartId", "Name", "Sort", "CreateTime"};
    static final String[] AGENDA_KEYS = {"id", "img", "smallImg", "title", "tjContent", "isRecommend", "isPro", "createTime",
            "partDesc", "source"};
    static final String[] ACTION_KEYS = {"id", "BodyPartId", "BodyPartDetailsId", "MotionId", "name", "img", "remark", "sort"};

    /** One user: the login reply, and what they synced by server Id (agendas by code), oldest change first. */
    static class Account {
        final JSONObject profile = new JSONObject(true);
        final Map<Integer, JSONObject> trainings = new LinkedHashMap<>();
        final Map<Integer, JSONObject> motions = new LinkedHashMap<>();
        final Map<String, JSONObject> agendas = new LinkedHashMap<>();
        final Map<String, Integer> created = new HashMap<>(); // server Id of each upload that made a new item
        final List<JSONObject> orders = new ArrayList<>();
    }

    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    private final JSONArray parts = new JSONArray();
    private final JSONArray builtinMotions = new JSONArray();
    final JSONArray recommended = new JSONArray();
    private final JSONArray memberTypes;
    private final long catalogueStamp;
    private long lastStamp;
    private int userSeq, trainingSeq, setSeq, agendaSeq;
    private int motionSeq = 100000; // clear of the catalogue's motion ids

    /** Flattens the catalogue's body parts into BodyPart and Motion rows, and fills agenda actions from their MotionId. */
    SyncStore(JSONObject catalogue) {
        catalogueStamp = stamp();
        memberTypes = catalogue.getJSONArray("memberTypes");
        Map<Integer, JSONObject> motionById = new HashMap<>();
        for (JSONObject part : objects(catalogue.get("bodyParts"))) {
            parts.add(pick(part, PART_KEYS).fluentPut("IsDeleted", false));
            for (JSONObject m : objects(part.get("motions"))) {
                JSONObject motion = obj("Id", m.getIntValue("Id"), "BodyPartId", part.getIntValue("BodyPartId"),
                        "BodyPartDetailsId", part.getIntValue("Id"), "Name", m.getString("Name"),
                        "CreateTime", part.getLongValue("CreateTime"), "IsDeleted", false, "IsCustom", false);
                builtinMotions.add(motion);
                motionById.put(m.getIntValue("Id"), motion);
            }
        }
        int actionId = 0;
        for (JSONObject a : objects(catalogue.get("agendas"))) {
            String code = a.getString("code");
            JSONArray actions = new JSONArray();
            for (JSONObject item : objects(a.get("action"))) {
                JSONObject m = motionById.get(item.getIntValue("MotionId"));
                if (m == null) {
                    throw new IllegalStateException("catalogue agenda " + code + " names unknown motion " + item.get("MotionId"));
                }
                actions.add(obj("id", ++actionId, "parentId", code, "BodyPartId", m.get("BodyPartId"),
                        "BodyPartDetailsId", m.get("BodyPartDetailsId"), "MotionId", m.get("Id"), "name", m.get("Name"),
                        "img", "", "remark", item.getString("remark"), "sort", actions.size()));
            }
            recommended.add(pick(a, AGENDA_KEYS).fluentPut("code", code).fluentPut("isRecommend", true)
                    .fluentPut("isDelete", false).fluentPut("timestamp", a.getLongValue("createTime")).fluentPut("action", actions));
        }
    }

    /**
     * A new stamp: now in seconds, but always past the previous one. Instant rather than
     * System.currentTimeMillis(), which Robolectric fakes in the classes it loads.
     */
    private long stamp() {
        lastStamp = Math.max(Instant.now().getEpochSecond(), lastStamp + 1);
        return lastStamp;
    }

    Account account(String token) {
        return byToken.get(token);
    }

    /**
     * The same Openid always gets the same user, and the same token until it logs out, with the
     * profile fields sent updated. Null without one.
     */
    JSONObject login(JSONObject body) {
        String openId = body.getString("Openid");
        if (openId == null || openId.isEmpty()) {
            return null;
        }
        Account account = byOpenId.get(openId);
        if (account == null) {
            account = new Account();
            account.profile.fluentPut("Id", ++userSeq).fluentPut("OpenId", openId).putAll(memberInfo());
            byOpenId.put(openId, account);
        }
        if (!account.profile.containsKey("LoginToken")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            account.profile.put("LoginToken", token);
            byToken.put(token, account);
        }
        account.profile.putAll(pick(body, "Unionid", "NickName", "HeadImg", "Sex"));
        return account.profile;
    }

    /** Ends the token: it is then unknown, and the next login gets a new one. */
    void logOut(String token) {
        byToken.remove(token).profile.remove("LoginToken");
    }

    /**
     * A new order, kept unpaid, of the member type with that goods id for the logged-in user with
     * that OpenId, answered as the pay server does: the channel (1 WeChat, 2 Alipay), the order id
     * and that channel's order string. Null for an unknown or logged-out user, goods id or channel.
     */
    JSONObject order(String openId, String goodsId, int payType) {
        Account account = byOpenId.get(openId);
        JSONObject goods = null;
        for (JSONObject type : objects(memberTypes)) {
            if (type.getString("GoodsID").equals(goodsId)) {
                goods = type;
            }
        }
        if (account == null || !account.profile.containsKey("LoginToken") || goods == null || (payType != 1 && payType != 2)) {
            return null;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        int price = goods.getIntValue("Price");
        account.orders.add(obj("orderId", orderId, "userid", openId, "goodsid", goodsId, "price", price,
                "paytype", payType, "paid", false));
        // WeChat's pairs are split on "<br>" and "=", so the "=" in its package value goes as _WNL_.
        String data = payType == 1
                ? "prepayid=" + orderId + "<br>package=Sign_WNL_WXPay<br>noncestr=" + orderId
                        + "<br>timestamp=" + Instant.now().getEpochSecond()
                : "method=alipay.trade.app.pay&biz_content=" + obj("out_trade_no", orderId, "subject", goods.getString("Title"),
                        "body", goodsId, "total_amount", String.format("%d.%02d", price / 100, price % 100),
                        "passback_params", openId).toJSONString();
        return obj("type", payType, "orderId", orderId, "data", data);
    }

    /** The orders of the user with that OpenId, oldest first; null for an unknown user. */
    List<JSONObject> orders(String openId) {
        Account account = byOpenId.get(openId);
        return account == null ? null : account.orders;
    }

    /** Billing never succeeds here (every order stays unpaid), so nobody is a member. */
    JSONObject memberInfo() {
        return obj("endTime", 0L, "isMember", false, "type", 0);
    }

    JSONObject trainingsSince(Account account, long since) {
        return obj("TrainingLastModificationTime", lastStamp,
                "Training", since(account.trainings.values(), "LastModificationTime", since));
    }

    /**
     * Stores uploaded trainings and custom motions. Id 0, or one this user does not have, is new
     * and gets a server Id, unless it repeats a new one already taken (same LocalId and
     * CreateTime), as when two of the app's syncs overlap; isDelete (or IsDeleted) deletes. Each is
     * answered with its LocalId and server Id, 0 for a deleted training.
     */
    JSONObject synchronize(Account account, JSONObject body) {
        long stamp = stamp();
        JSONArray trainingIds = new JSONArray();
        for (JSONObject t : objects(body.get("Training"))) {
            String key = "training/" + localId(t) + "/" + t.get("CreateTime");
            int id = t.getIntValue("Id") != 0 ? t.getIntValue("Id") : account.created.getOrDefault(key, 0);
            boolean known = account.trainings.remove(id) != null;
            if (deleted(t)) {
                trainingIds.add(idPair(t, 0));
                continue;
            }
            if (!known) {
                id = ++trainingSeq;
                account.created.put(key, id);
            }
            JSONArray details = new JSONArray();
            for (JSONObject d : objects(t.get("TrainingDetails"))) {
                JSONArray sets = new JSONArray();
                for (JSONObject s : objects(d.get("Data"))) {
                    JSONObject set = pick(s, SET_KEYS);
                    if (set.getIntValue("Id") == 0) {
                        set.put("Id", ++setSeq);
                    }
                    if (set.getLongValue("LastModificationTime") == 0) {
                        set.put("LastModificationTime", stamp);
                    }
                    sets.add(set);
                }
                details.add(pick(d, DETAIL_KEYS).fluentPut("Data", sets));
            }
            account.trainings.put(id, pick(t, TRAINING_KEYS).fluentPut("Id", id).fluentPut("UserId", account.profile.get("Id"))
                    .fluentPut("LastModificationTime", stamp).fluentPut("TrainingDetails", details));
            trainingIds.add(idPair(t, id));
        }
        JSONArray motionIds = new JSONArray();
        for (JSONObject m : objects(body.get("Motion"))) {
            String key = "motion/" + localId(m) + "/" + m.get("CreateTime");
            int id = m.getIntValue("Id") != 0 ? m.getIntValue("Id") : account.created.getOrDefault(key, 0);
            JSONObject old = account.motions.remove(id);
            if (old == null && deleted(m)) {
                motionIds.add(idPair(m, 0));
                continue;
            }
            if (old == null) {
                id = ++motionSeq;
                account.created.put(key, id);
            }
            // Fields not sent keep their old values; a deleted motion stays, marked, so other devices learn of it.
            JSONObject motion = old == null ? new JSONObject(true) : old;
            motion.putAll(pick(m, MOTION_KEYS));
            account.motions.put(id, motion.fluentPut("Id", id).fluentPut("IsDeleted", deleted(m))
                    .fluentPut("IsCustom", true).fluentPut("LastModificationTime", stamp));
            motionIds.add(idPair(m, id));
        }
        return obj("TrainingLastModificationTime", stamp, "MotionLastModificationTime", stamp,
                "TrainingId", trainingIds, "MotionId", motionIds);
    }

    /** Body part details and motions changed since the mark: the catalogue's, and the user's own when logged in. */
    JSONObject bodyPartsSince(Account account, long since) {
        JSONArray motions = account == null ? new JSONArray() : since(account.motions.values(), "LastModificationTime", since);
        if (catalogueStamp > since) {
            motions.addAll(0, builtinMotions);
        }
        return obj("MotionLastModificationTime", lastStamp, "BodyPart", catalogueStamp > since ? parts : new JSONArray(),
                "Motion", motions);
    }

    /** Stores uploaded agendas by planId (their code); a deleted one stays, marked, so other devices learn of it. */
    JSONObject addPlans(Account account, Object body) {
        long stamp = stamp();
        for (JSONObject p : objects(body)) {
            String code = p.containsKey("planId") ? p.getString("planId") : p.getString("code");
            JSONObject old = code == null ? null : account.agendas.remove(code);
            if (code == null || code.isEmpty() || (old == null && p.getBooleanValue("isDelete"))) {
                continue;
            }
            JSONObject agenda = pick(p, AGENDA_KEYS).fluentPut("code", code)
                    .fluentPut("isDelete", p.getBooleanValue("isDelete")).fluentPut("timestamp", stamp);
            if (agenda.getString("id") == null || agenda.getString("id").isEmpty()) {
                agenda.put("id", old != null ? old.getString("id") : String.valueOf(++agendaSeq));
            }
            JSONArray actions = new JSONArray();
            for (JSONObject a : objects(p.get("action"))) {
                actions.add(pick(a, ACTION_KEYS).fluentPut("parentId", code));
            }
            account.agendas.put(code, agenda.fluentPut("action", actions));
        }
        return obj("isOk", true, "timestamp", stamp);
    }

    /** The user's agendas changed since the mark, newest first. */
    JSONArray agendasSince(Account account, long since) {
        JSONArray list = since(account.agendas.values(), "timestamp", since);
        Collections.reverse(list);
        return list;
    }

    private static JSONArray since(Iterable<JSONObject> items, String stampKey, long since) {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            if (item.getLongValue(stampKey) > since) {
                list.add(item);
            }
        }
        return list;
    }

    private static boolean deleted(JSONObject item) {
        return item.getBooleanValue("isDelete") || item.getBooleanValue("IsDeleted");
    }

    private static Object localId(JSONObject item) {
        return item.containsKey("LocalId") ? item.get("LocalId") : item.get("localId");
    }

    private static JSONObject idPair(JSONObject item, int id) {
        return obj("LocalId", localId(item), "Id", id);
    }

    /** An ordered object from alternating keys and values. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** A copy with only those of the keys that are present. */
    static JSONObject pick(JSONObject source, String... keys) {
        JSONObject copy = new JSONObject(true);
        for (String key : keys) {
            if (source.containsKey(key)) {
                copy.put(key, source.get(key));
            }
        }
        return copy;
    }

    /** The objects of a JSON array, also of one sent as a JSON string; anything else gives none. */
    static List<JSONObject> objects(Object value) {
        if (value instanceof String && !((String) value).isEmpty()) {
            value = JSON.parse((String) value);
        }
        List<JSONObject> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) {
                if (item instanceof JSONObject) {
                    list.add((JSONObject) item);
                }
            }
        }
        return list;
    }
}
