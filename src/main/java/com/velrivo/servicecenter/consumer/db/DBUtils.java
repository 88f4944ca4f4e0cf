/*
 * Wraps a local afinal FinalDb store and a small HTTP GET helper. getFinalDB opens the database at
 * version 1 with an empty upgrade callback. The other database methods use that handle to save,
 * delete and query message and service type rows. httpGet builds a path-style URL under
 * AppConfig.SERVER_API, sends it with a new client that has 20-second timeouts, and returns the
 * response body or "fail".
 */
package com.velrivo.servicecenter.consumer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.db.pojo.MessageDB;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.net.URLEncoder;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DBUtils {

	public static FinalDb getFinalDB(Context context) {
		// Version 1 with an empty onUpgrade: raising the version would run no migration.
		FinalDb db = FinalDb.create(context, "ServiceCenterConsumer.db", true,
				1, new FinalDb.DbUpdateListener() {
					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion,
							int newVersion) {

					}
				});

		return db;
	}
	/************** MessageDB **************/

	public static void saveMessageDB(FinalDb db, MessageDB msg) {
		db.save(msg);
	}
	
	
	public static void deleteMsgById(FinalDb db,Integer id) {
		db.deleteById(MessageDB.class, id);
	}

	public static void deleteAllMessageDB(FinalDb db) {
		db.deleteAll(MessageDB.class);
	}

	//update isRead by orderId
	public static void markReadByOrderId(FinalDb db,Integer orderId) {
		// Every message of the order gets isRead 1 and is written back one row at a time; if
		// nothing matches, nothing is updated.
		List<MessageDB> list = db.findAllByWhere(MessageDB.class, "orderInfoId = " + orderId);
		for(MessageDB msg : list){
			msg.setIsRead(1);
			db.update(msg);			
		}
	}
	//get unread message count
	public static int getUnReadMsgCount(FinalDb db) {
		// Loads every unread row only to count them.
		List<MessageDB> list = db.findAllByWhere(MessageDB.class, "isRead = 0");
		return list.size();
	}
	
	public static List<MessageDB> findAllMsg(FinalDb db){
		return db.findAll(MessageDB.class,"createDate DESC");
	}
	/************** ServiceTypeDB **************/
	public static void saveServiceTypeDB(FinalDb db, ServiceTypeDB st) {
		db.save(st);
	}

	public static void deleteAllServiceTypeDB(FinalDb db) {
		db.deleteAll(ServiceTypeDB.class);
	}
	
	public static List<ServiceTypeDB> findAllServiceType(FinalDb db) {

		return db.findAll(ServiceTypeDB.class, "orderBy ASC");
	}
	
	public static String getServiceTypeNameById(FinalDb db,Integer serviceTypeId) {
		String serviceTypeName = "";
		List<ServiceTypeDB> list = db.findAllByWhere(ServiceTypeDB.class,"serviceTypeId = " + serviceTypeId);
		// Returns an empty string when no row has this id, and the first row's name if several
		// match.
		if (list.size() > 0) {
			serviceTypeName = list.get(0).getServiceTypeName();
		}
		return serviceTypeName;
	}
	/*********** Http Service ************/
	public static String httpGet(String url,List<NameValuePair> params) {
		HttpClient httpClient = getHttpClient();
		// The result stays "fail" on any exception, including a null parameter value in
		// URLEncoder.encode, or on a status outside 200–399, which callers can test for.
		String resultGet = "fail";
		try {
			// parameter values are appended as URL path segments
			StringBuilder path = new StringBuilder(url);
			path.append("/");
			if(params!=null){
				for(NameValuePair n : params)
				{
					// 路径里的空格要写成 %20，表单编码的 + 在路径中是加号本身
					path.append(URLEncoder.encode(n.getValue(), AppConfig.ENCODING).replace("+", "%20"));
					path.append('/');
				}
			}
			// Drops the trailing slash. With url "order" and values "12" and "a b", the path goes
			// from "order/12/a%20b/" to "order/12/a%20b"; with no values it becomes "order".
			path.deleteCharAt(path.length()-1);
			HttpResponse httpResponse = httpClient.execute(new HttpGet(AppConfig.SERVER_API
					+ path));
			if (isHttpSuccessExecuted(httpResponse)) {
				resultGet = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call owns its client, so shutting its connection manager here frees its
			// connections whether the request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
		return resultGet;
	}

	public static boolean isHttpSuccessExecuted(HttpResponse httpResponse) {
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// Counts 2xx and 3xx as success, that is, 200 to 399 inclusive.
		return statusCode > 199 && statusCode < 400;
	}

	public static DefaultHttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Connect and socket read timeouts are both 20000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		return new DefaultHttpClient(httpParams);
	}
}
