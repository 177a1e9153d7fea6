/*
 * The one SQLiteOpenHelper for the SDK database file, reached through getInstance, which builds it
 * once from GlobalVars.context. onCreate creates the cmcc_merchant table and the message table
 * whose SQL comes from MessageDao. The helper also stores and reads one IMEI and payKey pair per
 * channel id.
 */
package cn.uc.gamesdk.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.CmccPayInfo;

/**
 * SDK的数据库：消息表和移动计费商户表
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "ucgamesdk.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_CMCC = "cmcc_merchant";
	private static final String CREATE_CMCC_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_CMCC
			+ " (channel_id TEXT PRIMARY KEY, imei TEXT, pay_key TEXT)";
	private static DbHelper instance;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbHelper getInstance() {
		if (instance == null) {
			// GlobalVars.context must already be set on the first call, since it is captured here
			// only once.
			instance = new DbHelper(GlobalVars.context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CMCC_TABLE_SQL);
		db.execSQL(MessageDao.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @return 该渠道保存的IMEI和payKey，没有时为null
	 */
	public CmccPayInfo queryByChannelId(String channelId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT imei, pay_key FROM " + TABLE_CMCC + " WHERE channel_id = ?", new String[] { channelId });
		// finally closes the cursor on every path, including the early null return.
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			CmccPayInfo info = new CmccPayInfo();
			info.setChannelId(channelId);
			info.setImei(cursor.getString(0));
			info.setPayKey(cursor.getString(1));
			return info;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 保存（或替换）渠道的IMEI和payKey
	 */
	public void saveCmccPayInfo(CmccPayInfo info) {
		ContentValues values = new ContentValues();
		values.put("channel_id", info.getChannelId());
		values.put("imei", info.getImei());
		values.put("pay_key", info.getPayKey());
		// channel_id is the primary key, so CONFLICT_REPLACE leaves one row per channel, and the
		// latest save wins.
		getWritableDatabase().insertWithOnConflict(TABLE_CMCC, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
