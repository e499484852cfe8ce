/*
 * Stores in-app purchase orders in the local SQLite table order_table through one process-wide
 * instance, and reads them back. Callers first get the instance with getInstance(Context), which
 * installs the static helper. Each public operation then wraps its work between openDatabase and
 * release. These two share a reference counter, so the writable connection opens on the first
 * outstanding use and closes when the last one is released. Purchase and GooglePurchase objects
 * are stored as JSON text, and rows are found either by order id or by purchase token. Every
 * public method catches exceptions and reports failure by returning false, null or a partial list
 * instead of throwing.
 */
package com.ralvodex.sdk.purchase.order;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.ralvodex.sdk.purchase.GooglePurchase;
import com.ralvodex.sdk.purchase.asset.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDatabase {
    /**
     * Static, so it is shared by all callers and replaced whenever getInstance gets a non-null
     * context. openDatabase reads it only when the counter goes from 0 to 1.
     */
    private static SQLiteOpenHelper helper;
    /**
     * The connection shared by all nested openDatabase calls. It is reassigned only on the first
     * open and closed by the release that brings the counter back to 0, so between uses it can
     * refer to a closed database.
     */
    public SQLiteDatabase database;

    /**
     * Builds the JSON text for the __purchase column from the billing Purchase. putOpt skips null
     * values, so an absent field such as a null developer payload is left out rather than stored
     * as JSON null.
     */
    private String purchaseToJson(Purchase purchase){
        JSONObject json = new JSONObject();
        try {
            json.putOpt("orderId",purchase.getOrderId());
            json.putOpt("originalJson",purchase.getOriginalJson());
            json.putOpt("purchaseState",purchase.getPurchaseState());
            json.putOpt("skus",purchase.getProducts());
            json.putOpt("purchaseTime",purchase.getPurchaseTime());
            json.putOpt("purchaseToken",purchase.getPurchaseToken());
            json.putOpt("signature",purchase.getSignature());
            json.putOpt("quantity",purchase.getQuantity());
            json.putOpt("developerPayload",purchase.getDeveloperPayload());
            AccountIdentifiers ids = purchase.getAccountIdentifiers();
            // A null AccountIdentifiers gives null for both identifiers here.
            String obfuscatedAccountId = ids == null ? null : ids.getObfuscatedAccountId();
            String obfuscatedProfileId = ids == null ? null : ids.getObfuscatedProfileId();
            JSONObject accountIdentifiers = null;
            // The nested object is created only when at least one identifier is present. With both
            // null, the accountIdentifiers key is left out entirely.
            if (!(obfuscatedAccountId == null && obfuscatedProfileId == null)) {
                accountIdentifiers = new JSONObject().putOpt("obfuscatedAccountId", obfuscatedAccountId).putOpt("obfuscatedProfileId", obfuscatedProfileId);
            }

            json.putOpt("accountIdentifiers",accountIdentifiers);
            json.putOpt("packageName",purchase.getPackageName());

        } catch (JSONException e) {
            // On a JSONException the fields added so far are kept, and the partial object is still
            // returned.
            e.printStackTrace();
        }
        log("getPurchaseJson:"+json.toString());
        return json.toString();
    }

    /**
     * The holder class is initialized on first use of getInstance, so the single OrderDatabase is
     * built lazily and only once, under the JVM's class-initialization lock.
     */
    public static class SingletonHolder {
        private static final OrderDatabase INSTANCE = new OrderDatabase();

        public static OrderDatabase getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A null context returns the same instance but leaves helper unchanged. So an earlier call
     * must pass a non-null context before any database work; otherwise openDatabase dereferences a
     * null helper, and the calling method reports failure through its catch block.
     */
    public static OrderDatabase getInstance(Context context) {
        // 单例初始化
        if(context != null){
            // Runs on each call that has a context, replacing the helper used by the next first
            // open.
            helper = DbHelper.getInstance(context);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Serializes the verification result for the __googlepurchase column; productDescription later
     * reads productId and priceAmountMicros back from this text. As in purchaseToJson, putOpt
     * drops null values, and a JSONException leaves a partial object.
     */
    private String googlePurchaseToJson(GooglePurchase googlePurchase) {

        JSONObject json = new JSONObject();
        try {
            json.putOpt("orderId",googlePurchase.getOrderId());
            json.putOpt("purchaseType",googlePurchase.getPurchaseType());
            json.putOpt("packageName",googlePurchase.getPackageName());
            json.putOpt("purchaseTime",googlePurchase.getPurchaseTime());
            json.putOpt("purchaseToken",googlePurchase.getPurchaseToken());
            json.putOpt("productId",googlePurchase.getProductId());
            json.putOpt("skuType",googlePurchase.getSkuType());
            json.putOpt("billingResponse",googlePurchase.getBillingResponse());
            json.putOpt("state",googlePurchase.getState());
            json.putOpt("purchaseState",googlePurchase.getPurchaseState());
            json.putOpt("consumptionState",googlePurchase.getConsumptionState());
            json.putOpt("price",googlePurchase.getPrice());
            json.putOpt("priceCurrencyCode",googlePurchase.getPriceCurrencyCode());
            json.putOpt("startTimeMillis",googlePurchase.getStartTimeMillis());
            json.putOpt("expiryTimeMillis",googlePurchase.getExpiryTimeMillis());
            json.putOpt("serverTimeMillis",googlePurchase.getServerTimeMillis());
            json.putOpt("subPaymentState",googlePurchase.getSubPaymentState());
            json.putOpt("resultTime",googlePurchase.getResultTime());
            json.putOpt("localTime",googlePurchase.getLocalTime());
            json.putOpt("notes",googlePurchase.getNotes());
            json.putOpt("priceAmountMicros",googlePurchase.getPriceAmountMicros());
            json.putOpt("autoRenewing",googlePurchase.isAutoRenewing());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        log("getGooglePurchaseJson:"+json.toString());
        return json.toString();
    }

    /**
     * Turns stored __googlepurchase JSON into a short label for queryAll; for
     * {"productId":"p1","priceAmountMicros":990000} the result is "p1 当前单位：990000". If
     * priceAmountMicros is missing, getString throws after des was set, so only the productId is
     * returned. If productId is missing or the text is not JSON, the result is null.
     */
    private String productDescription(String googlePurchase){
        String des = null;
        try {
            JSONObject jsonObject = new JSONObject(googlePurchase);
            String productid = jsonObject.getString("productId");
            des = productid;
            // getString turns a numeric value into its string form, so a micros amount stored as a
            // JSON number still works.
            String price = jsonObject.getString("priceAmountMicros");
            des = productid+" 当前单位："+price;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return des;
    }

    /**
     * Both log helpers use the same tag, so info and error lines from this class can be filtered
     * together.
     */
    private void log(String content){
        Logger.info("SDK_Sample_DBAdapter",content);
    }

    private void logError(String content){
        Logger.error("SDK_Sample_DBAdapter",content);
    }

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private OrderDatabase() {
    }


    /**
     * Converts a millisecond timestamp string, such as the __creattime column read as text, to
     * "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A null or non-numeric string makes
     * parseLong throw NumberFormatException. That exception is not caught here and reaches the
     * caller.
     */
    public static String formatTime(String time){
        Long result = Long.parseLong(time);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting, parsing that text and formatting again gives the same seconds-precision
            // text as one format call. For input "0" in a UTC zone the result is "1970-01-01
            // 00:00:00". The null return is reached only if the parse fails.
            return format.format(format.parse(format.format(result)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Undoes one openDatabase. With two overlapping users the counter goes 0→1 (opened), 1→2
     * (reused), 2→1 (kept open), 1→0 (closed), so only the last release closes. It is synchronized
     * on the instance, like openDatabase, so the count and the open or close step change together.
     */
    synchronized public void release() {
        // Any exception from close is caught here, so release never throws into the caller's try
        // block.
        try {
            if (openCounter.decrementAndGet() == 0) {
                // Closing database
                database.close();
                log("真的进行了 close");
            }else {
                log("atomicInteger!=0 close 没有处理");
            }
        }catch (Exception e){
            e.getLocalizedMessage();
        }
    }

    /**
     * 更新确认状态
     */
    public boolean updateAcknowledgeStatus(String oid,int status){
        log("更新确认状态-开始");
        log("updateAcknowledgeStatus update for orderid:"+oid+" status:"+status);
        try {
            // Each update method follows one pattern: open, build ContentValues, update the
            // matching rows, release. The row count from update is ignored, so true is also
            // returned when no row matched.
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("__acknowledge_status",status);
            String whereClause = "__orderid=?";
            log("updateAcknowledgeStatus whereClause:"+whereClause);
            // String.valueOf turns a null id into the text "null" rather than SQL NULL, so it
            // never matches a row whose order id is NULL.
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(oid)});
            release();
            log("更新确认状态-结束");
            return true;
        }catch (Exception e){
            logError("updateAcknowledgeStatus error:"+e.getLocalizedMessage());
            return false;
        }

    }

    /**
     * 插入一条已付款订单
     */
    public boolean insertOrder(String orderId, long startTime, Purchase purchase) {
        log("插入一条已付款订单-开始");
        log("save data insert orderid:"+orderId+" create_time:"+startTime);
        try {
            // A new row starts with all four status columns at 0. Later calls change them one at a
            // time, by order id or purchase token.
            SQLiteDatabase database = openDatabase();
            String purchasetoken = purchase.getPurchaseToken();
            String purchaseJson = purchaseToJson(purchase);
            ContentValues cv = new ContentValues();
            cv.put("__creattime", startTime);
            cv.put("__orderid", orderId);
            cv.put("__purchasetoken", purchasetoken);
            cv.put("__consume_status",0);
            cv.put("__acknowledge_status",0);
            cv.put("__ver_status",0);
            cv.put("__delivery_status",0);
            cv.put("__purchase",purchaseJson);
            // insert reports failure through its return value rather than an exception. That value
            // is not checked, so true means only that no exception was thrown.
            database.insert("order_table", null, cv);
            release();
            log("插入一条已付款订单-完成");
            return true;
        }catch (Exception e){
            logError("save data insert error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 更新订单状态
     */
    public boolean updateVerStatus(String gpsOrderId, GooglePurchase googlePurchase, int status) {
        log("更新订单验证状态-开始");
        log("updateVerStatus update for oid:"+gpsOrderId+" status:"+status);
        try {
            // Writes the verification status and the serialized GooglePurchase in one update, so
            // both change together for every row with this order id.
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("__ver_status", status);
            cv.put("__googlepurchase",googlePurchaseToJson(googlePurchase));
            String whereClause = "__orderid=?";
            log("updateVerStatus whereClause:"+whereClause);
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(gpsOrderId)});
            release();
            log("更新订单验证状态-结束");
            return true;
        }catch (Exception e){
            logError("updateVerStatus error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 更新内购验证中的请求token
     */
    public boolean updatePayRequestToken(String orderId,String requestToken) {
        log("更新内购验证中的请求token-开始");
        log("updatePayRequestToken update for oid:"+orderId+" token:"+requestToken);
        // A null token returns false before the database is opened, so the counter is not touched.
        if(requestToken == null){
            return false;
        }
        try {
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("__pay_requestToken", requestToken);
            String whereClause = "__orderid=?";
            log("updatePayRequestToken whereClause:"+whereClause);
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(orderId)});
            release();
            log("更新内购验证中的请求token-结束");
            return true;
        }catch (Exception e){
            logError("updatePayRequestToken error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 更新sdk订单信息
     */
    public boolean updateVerParams(String orderId,String skuType,GooglePurchase googlePurchase) {
        log("更新sdk订单信息-开始");
        log("updae data update skutype:"+skuType);
        try {
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            // Sets __googlepurchase and __skutype but leaves __ver_status unchanged.
            cv.put("__googlepurchase", googlePurchaseToJson(googlePurchase));
            cv.put("__skutype", skuType);
            String whereClause = "__orderid=?";
            log("updateVerParams whereClause:"+whereClause);
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(orderId)});
            release();
            log("更新sdk订单信息-结束");
            return true;
        }catch (Exception e){
            logError("updateVerParams error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Counts openDatabase calls not yet matched by release. This is the state the two synchronized
     * methods share.
     */
    private AtomicInteger openCounter = new AtomicInteger();

    /**
     * Returns the shared connection. Only the call that moves the counter from 0 to 1 asks the
     * helper for a writable database; every later overlapping call gets the same object. So
     * callers must not close it themselves and must call release exactly once.
     */
    synchronized public SQLiteDatabase openDatabase() {
        if(openCounter.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
            log("atomicInteger==1 获取写入对象");
        }else {
            log("atomicInteger！=1 直接返回对象");
        }
        return database;
    }

    /**
     * 查询本地数据库是否存在订单
     */
    @SuppressLint("Range")
    public boolean hasOrder(String orderid) {
        log("查询本地数据库是否存在订单-开始");
        boolean select = false;
        try{
            SQLiteDatabase database = openDatabase();
            String whereClause = "__orderid=?";
            log("selectOneStartPucrchase whereClause:"+whereClause);
            Cursor c = database.query("order_table",new String[]{"__orderid"},whereClause,new String[]{String.valueOf(orderid)},null,null,null,null);
            // Returns true when at least one row has this order id; the loop only logs each match.
            if(c !=null && c.getCount()>0) {
                while (c.moveToNext()) {
                    select = true;
                    String orderId = c.getString(c.getColumnIndex("__orderid"));
                    log("查询本地数据库存在订单 orderid:"+orderId);
                }
            }
            // Closing is wrapped separately, so a failure here is only logged and release still
            // runs. The cursor is closed before release, which may close the connection.
            try{
                if(c!=null){
                    c.close();
                }
            }catch (Exception e){
                log("cursor.close error:"+e.getLocalizedMessage());
            }
            release();
            log("查询本地数据库是否存在订单-结束");
            return select;
        }catch (Exception e){
            log("select error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 更新消耗状态
     */
    public boolean updateConsumeStatus(String purchasetoken,int status) {
        log("更新消耗状态-开始");
        log("updateConsumeStatus update for purchasetoken:"+purchasetoken+" status:"+status);
        try {
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("__consume_status", status);
            // Rows are matched by purchase token, so every row that shares that token gets the new
            // status.
            String whereClause = "__purchasetoken=?";
            log("updateConsumeStatus whereClause:"+whereClause);
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(purchasetoken)});
            release();
            log("更新消耗状态-结束");
            return true;
        }catch (Exception e){
            logError("updateConsumeStatus error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 更新查询订阅有效期结果请求token
     */
    public boolean updateSubSelectRequestToken(String purchaseToken,String requestToken) {
        log("更新查询订阅有效期结果请求token-开始");
        log("updateSubSelectRequestToken update for purchaseToken:"+purchaseToken+" token:"+requestToken);
        // A null token is rejected before opening, as in updatePayRequestToken.
        if(requestToken == null){
            return false;
        }
        try {
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("__sub_requestToken", requestToken);
            // Keyed by purchase token rather than order id, so selectSubRequestToken must be given
            // the same token to read the value back.
            String whereClause = "__purchasetoken=?";
            log("updateSubSelectRequestToken whereClause:"+whereClause);
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(purchaseToken)});
            release();
            log("更新查询订阅有效期结果请求token-结束");
            return true;
        }catch (Exception e){
            logError("updateSubSelectRequestToken error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 查询所有数据 打印说明
     */
    @SuppressLint("Range")
    public ArrayList<String> queryAll() {
        ArrayList<String> resultList = new ArrayList<>();
        try{
            SQLiteDatabase database = openDatabase();

            // A null projection reads every column, so getColumnIndex below can find each name the
            // table has.
            Cursor c = database.query("order_table",null,null,null,null,null,null,null);
            if(c !=null && c.getCount()>0) {

                while (c.moveToNext()) {
                    // getInt returns 0 for a NULL status column. If a column name is absent,
                    // getColumnIndex gives -1 and the get call throws. The outer catch then
                    // returns the rows collected so far.
                    int id = c.getInt(c.getColumnIndex("__id"));
                    int consume_status = c.getInt(c.getColumnIndex("__consume_status"));
                    int acknowledge_status = c.getInt(c.getColumnIndex("__acknowledge_status"));
                    int ver_status = c.getInt(c.getColumnIndex("__ver_status"));
                    int delivery_status = c.getInt(c.getColumnIndex("__delivery_status"));
                    String orderId = c.getString(c.getColumnIndex("__orderid"));
                    String google_purchase = c.getString(c.getColumnIndex("__googlepurchase"));
                    // __creattime was stored as a long and is read back as text for formatTime. A
                    // NULL creation time makes formatTime throw, which ends the listing at this
                    // row through the outer catch.
                    String create_time = c.getString(c.getColumnIndex("__creattime"));
                    String skuType = c.getString(c.getColumnIndex("__skutype"));
                    // Stays empty when no verification result is stored. productDescription can
                    // also return null, which then appears as "null" in the message.
                    String sku = "";
                    if(google_purchase!= null){
                        sku = productDescription(google_purchase);
                    }
                    // Each row becomes one readable line that is both logged and returned.
                    String msg = "编号:"+id+"创建时间："+formatTime(create_time)+" sku:"+sku+" 订单:"+orderId+" 类型:"+skuType+" 消耗状态："+consume_status+" 确认状态："+acknowledge_status+" 验证状态："+ver_status+" 发货状态："+delivery_status;
                    log(msg);
                    resultList.add(msg);
                }
            }
            try{
                if(c!=null){
                    c.close();
                }
            }catch (Exception e){
                log("cursor.close error:"+e.getLocalizedMessage());
            }
            release();
        }catch (Exception e){
            e.printStackTrace();
            log("select error:"+e.getLocalizedMessage());
            return resultList;
        }
        return resultList;
    }

    /**
     * 更新发货状态
     */
    public boolean updateDeliveryStatus(String orderId,int status) {
        log("更新订单发货状态-开始");
        log("updateDeliveryStatus update for oid:"+orderId+" status:"+status);
        try {
            SQLiteDatabase database = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("__delivery_status", status);
            String whereClause = "__orderid=?";
            log("updateDeliveryStatus whereClause:"+whereClause);
            database.update("order_table", cv,whereClause,new String[]{String.valueOf(orderId)});
            release();
            log("更新订单发货状态-结束");
            return true;

        }catch (Exception e){
            logError("updateDeliveryStatus error:"+e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * 查询最早验证失败订单
     */
    @SuppressLint("Range")
    public JSONObject queryEarliestVerifyFailed(){
        log("查询最早验证失败订单-开始");
        JSONObject resultObject = null;
        try{
            SQLiteDatabase database = openDatabase();
            // Selects rows whose __ver_status is still 0, the value insertOrder writes, so newly
            // inserted orders qualify too.
            String whereClause = "__ver_status='0'";
            log("selectOneStartPucrchase whereClause:"+whereClause);
            String orderBy = "__creattime asc";
            log("selectOneStartPucrchase orderBy:"+orderBy);
            // Sorting by __creattime ascending with a limit of 1 returns the oldest such row, so
            // the loop below runs at most once.
            Cursor c = database.query("order_table",
                    new String[]{"__orderid", "__googlepurchase", "__creattime"}
                    ,whereClause
                    ,null
                    ,null
                    ,null
                    ,orderBy
                    ,String.valueOf(1));
            if(c !=null && c.getCount()>0) {
                while (c.moveToNext()) {
                    String orderId = c.getString(c.getColumnIndex("__orderid"));
                    String google_purchase = c.getString(c.getColumnIndex("__googlepurchase"));
                    String create_time = c.getString(c.getColumnIndex("__creattime"));

                    try {
                        // The keys keep the column names. A NULL __googlepurchase leaves that key
                        // out because putOpt skips null values. With no matching row the method
                        // returns null.
                        resultObject = new JSONObject();
                        resultObject.putOpt("__creattime",create_time);
                        resultObject.putOpt("__orderid",orderId);
                        resultObject.putOpt("__googlepurchase",google_purchase);
                        log("当前查询最早验证失败订单 json:"+resultObject.toString());

                    } catch (Exception e) {
                        log("cursor error:"+e.getLocalizedMessage());
                    }

                }
            }

            try{
                if(c!=null){
                    c.close();
                }
            }catch (Exception e){
                log("cursor.close error:"+e.getLocalizedMessage());
            }
            release();
            log("查询最早验证失败订单-结束");
            return resultObject;
        }catch (Exception e){
            log("select error:"+e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * 查询对应订单的requestToken
     */
    @SuppressLint("Range")
    public String selectPayRequestToken(String orderId) {
        log("查询对应订单号的requestToken-开始");
        String requestToken = null;
        try{
            SQLiteDatabase database = openDatabase();
            String whereClause = "__orderid=?";
            log("selectPayRequestToken whereClause:"+whereClause);

            Cursor c = database.query("order_table",new String[]{"__pay_requestToken"},whereClause,new String[]{String.valueOf(orderId)},null,null,null,null);
            if(c !=null && c.getCount()>0) {
                while (c.moveToNext()) {
                    // If several rows share the order id, the last one read wins. Null is returned
                    // when no row matches, when the column is NULL, or when an exception occurs.
                    requestToken = c.getString(c.getColumnIndex("__pay_requestToken"));
                }
            }
            try{
                if(c!=null){
                    c.close();
                }
            }catch (Exception e){
                log("cursor.close error:"+e.getLocalizedMessage());
            }
            release();
            log("查询对应订单号的requestToken-结束");
            return requestToken;
        }catch (Exception e){
            log("select error:"+e.getLocalizedMessage());
            return null;
        }
    }


    /**
     * 查询对应的purchasetoken的请求token
     */
    @SuppressLint("Range")
    public String selectSubRequestToken(String purchaseToken) {
        log("查询对应订阅信息订单号的requestToken-开始");
        String requestToken = null;
        try{
            SQLiteDatabase database = openDatabase();
            String whereClause = "__purchasetoken=?";
            log("selectSubRequestToken whereClause:" + whereClause);

            Cursor c = database.query("order_table", new String[]{"__sub_requestToken"}, whereClause, new String[]{String.valueOf(purchaseToken)}, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Reads the token written by updateSubSelectRequestToken for this purchase
                    // token. With duplicates the last row read wins; no match or an error gives
                    // null.
                    requestToken = c.getString(c.getColumnIndex("__sub_requestToken"));
                }
            }

            try{
                if(c!=null){
                    c.close();
                }
            }catch (Exception e){
                log("cursor.close error:"+e.getLocalizedMessage());
            }
            release();
            log("查询对应订阅信息订单号的requestToken-结束");
            return requestToken;
        }catch (Exception e){
            log("selectSubRequestToken error:"+e.getLocalizedMessage());
            return null;
        }
    }


}
