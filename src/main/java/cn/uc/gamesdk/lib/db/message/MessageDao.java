/*
 * Reads and writes the message table, with every query scoped to one ucid, usually
 * GlobalVars.ucid. query and count share where(), which writes the SQL filter and appends its
 * bound values to args in the same left-to-right order as its ? marks. Callers then append values
 * for any later markers. Every method goes through the writable database of the shared DbHelper.
 */
package cn.uc.gamesdk.lib.db.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.MessageInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;

/**
 * 消息表的读写。状态码：1 = 用户的全部消息，4 = 未读消息。
 * A message is kept once per (msg_id, ucid); saving it again keeps its read/open state.
 */
public class MessageDao {
    private static final String TAG = "MessageDao";
    private static final String TABLE = "message";
    /**
     * Only this status adds a filter; any other value, such as 1, returns read and unread messages
     * alike.
     */
    public static final int STATUS_UNREAD = 4;

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "msg_id INTEGER, ucid INTEGER, game_id INTEGER, msg_type INTEGER, msg_rate INTEGER, "
            + "priority INTEGER, content TEXT, content_url TEXT, display_time INTEGER, "
            + "start_time INTEGER, end_time INTEGER, create_time INTEGER, "
            + "has_read INTEGER DEFAULT 0, has_open INTEGER DEFAULT 0, UNIQUE (msg_id, ucid))";

    /**
     * Also used for reads; it asks the shared helper on each call instead of keeping a database
     * field.
     */
    private SQLiteDatabase db() {
        return DbHelper.getInstance().getWritableDatabase();
    }

    /**
     * 保存消息；已存在的消息（同 msg_id 与 ucid）不覆盖。
     */
    public void saveAll(List<MessageInfo> messages) {
        SQLiteDatabase db = db();
        // One transaction makes the whole batch all-or-nothing instead of committing row by row.
        db.beginTransaction();
        try {
            for (MessageInfo m : messages) {
                ContentValues v = new ContentValues();
                v.put("msg_id", m.getMsgId());
                v.put("ucid", m.getUcid());
                v.put("game_id", m.getGameId());
                v.put("msg_type", m.getMsgType());
                v.put("msg_rate", m.getMsgRate());
                v.put("priority", m.getPriority());
                v.put("content", m.getContent());
                v.put("content_url", m.getContentUrl());
                v.put("display_time", m.getDisplayTime());
                v.put("start_time", m.getStartTime());
                v.put("end_time", m.getEndTime());
                v.put("create_time", m.getCreateTime());
                v.put("has_read", m.getReadState());
                v.put("has_open", m.getOpenState());
                // CONFLICT_IGNORE relies on the UNIQUE (msg_id, ucid) constraint: a duplicate row
                // is skipped without an error, and the rest of the batch still saves.
                db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Logger.debug(TAG, "saveAll", "保存消息条数:" + messages.size());
    }

    public Queue<MessageInfo> query(JSONArray msgTypes, boolean outOfTime, int status) {
        // Offset 0 with limit -1 returns every matching row.
        return query(msgTypes, outOfTime, status, 0, -1);
    }

    /**
     * 当前用户指定类型、状态的消息，最新的在前。outOfTime 为 true 时不限开始/结束时间
     * (a 0 start or end time sets no bound). A limit of -1 means no limit.
     */
    public Queue<MessageInfo> query(JSONArray msgTypes, boolean outOfTime, int status, int offset, int limit) {
        Queue<MessageInfo> result = new LinkedList<MessageInfo>();
        // A null or empty type list gives an empty queue rather than null, so callers can poll it
        // without a check.
        if (msgTypes == null || msgTypes.length() == 0) {
            return result;
        }
        List<String> args = new ArrayList<String>();
        String where = where(msgTypes, outOfTime, status, args);
        // Limit and then offset, matching LIMIT ? OFFSET ?, which follow all the markers written
        // by where().
        args.add(String.valueOf(limit));
        args.add(String.valueOf(offset));
        Cursor c = db().rawQuery("SELECT * FROM " + TABLE + " WHERE " + where
                + " ORDER BY create_time DESC, priority DESC LIMIT ? OFFSET ?", args.toArray(new String[0]));
        try {
            // The LinkedList keeps this order, so poll returns the newest message first.
            while (c.moveToNext()) {
                MessageInfo m = new MessageInfo();
                m.setMsgId(c.getInt(c.getColumnIndexOrThrow("msg_id")));
                m.setUcid(c.getInt(c.getColumnIndexOrThrow("ucid")));
                m.setGameId(c.getInt(c.getColumnIndexOrThrow("game_id")));
                m.setMsgType(c.getInt(c.getColumnIndexOrThrow("msg_type")));
                m.setMsgRate(c.getInt(c.getColumnIndexOrThrow("msg_rate")));
                m.setPriority(c.getInt(c.getColumnIndexOrThrow("priority")));
                m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                m.setContentUrl(c.getString(c.getColumnIndexOrThrow("content_url")));
                m.setDisplayTime(c.getInt(c.getColumnIndexOrThrow("display_time")));
                m.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
                m.setEndTime(c.getLong(c.getColumnIndexOrThrow("end_time")));
                m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
                m.setReadState(c.getInt(c.getColumnIndexOrThrow("has_read")));
                m.setOpenState(c.getInt(c.getColumnIndexOrThrow("has_open")));
                result.add(m);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * 当前用户指定类型、状态的消息条数（不限时间）
     */
    public int count(JSONArray msgTypes, int status) {
        if (msgTypes == null || msgTypes.length() == 0) {
            return 0;
        }
        List<String> args = new ArrayList<String>();
        // outOfTime true drops the time bounds, so expired and not-yet-started messages are
        // counted too.
        String where = where(msgTypes, true, status, args);
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where, args.toArray(new String[0]));
        try {
            // COUNT(*) yields one row; the 0 branch covers only an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public void delete(int msgId) {
        // Removes the message only for the current GlobalVars.ucid, leaving other users' rows with
        // the same msg_id.
        db().delete(TABLE, "msg_id = ? AND ucid = ?", new String[] { String.valueOf(msgId), String.valueOf(GlobalVars.ucid) });
    }

    /**
     * 将指定消息（msgId 列表）的状态 has_read 或 has_open 设为 1
     */
    public void updateStatus(String name, JSONArray msgIds) {
        if (msgIds == null || msgIds.length() == 0) {
            return;
        }
        List<String> args = new ArrayList<String>();
        // ucid is added first because its marker comes before the IN list in the clause.
        args.add(String.valueOf(GlobalVars.ucid));
        ContentValues v = new ContentValues();
        // name becomes the column key, so it must be has_read or has_open; the value is always 1,
        // so these updates never clear a flag.
        v.put(name, 1);
        db().update(TABLE, v, "ucid = ? AND msg_id IN (" + placeholders(msgIds, args) + ")", args.toArray(new String[0]));
    }

    /**
     * 将用户指定类型的消息的状态 has_read 或 has_open 设为 1
     */
    public void updateUserStatus(String name, JSONArray msgTypes, int ucid) {
        if (msgTypes == null || msgTypes.length() == 0) {
            return;
        }
        List<String> args = new ArrayList<String>();
        // Unlike updateStatus, the caller supplies the ucid instead of it being read from
        // GlobalVars.
        args.add(String.valueOf(ucid));
        ContentValues v = new ContentValues();
        v.put(name, 1);
        db().update(TABLE, v, "ucid = ? AND msg_type IN (" + placeholders(msgTypes, args) + ")",
                args.toArray(new String[0]));
    }

    /**
     * Example: types [2,3], status 4, outOfTime false and ucid 100 give "ucid = ? AND msg_type IN
     * (?,?) AND has_read = 0 AND start_time <= ? AND (end_time = 0 OR end_time >= ?)" with args
     * 100, 2, 3, now, now.
     */
    private static String where(JSONArray msgTypes, boolean outOfTime, int status, List<String> args) {
        args.add(String.valueOf(GlobalVars.ucid));
        String where = "ucid = ? AND msg_type IN (" + placeholders(msgTypes, args) + ")";
        if (status == STATUS_UNREAD) {
            where += " AND has_read = 0";
        }
        if (!outOfTime) {
            // One timestamp serves both bounds, so both compare against the same instant.
            String now = String.valueOf(System.currentTimeMillis());
            where += " AND start_time <= ? AND (end_time = 0 OR end_time >= ?)";
            args.add(now);
            args.add(now);
        }
        return where;
    }

    private static String placeholders(JSONArray values, List<String> args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            sb.append(i == 0 ? "?" : ",?");
            // Each entry is bound as text through optString, with one marker per entry, so three
            // entries give ?,?,?.
            args.add(values.optString(i));
        }
        return sb.toString();
    }
}
