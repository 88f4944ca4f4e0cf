/*
 * Turns JSON response bodies into the app's DTOs and entity objects, adding display text along the
 * way. Each list or detail method reads an integer "status", stores it on a fresh DTO, and only
 * for 200 reads "content" as text, parses it again as a JSON array or object, and fills entities
 * field by field. Integer codes are turned into order-state labels, laborer category labels and
 * star drawable ids, service type names are joined with dashes, and millisecond timestamps are
 * formatted with SimpleDateFormat. The class has no fields, so calls share no state and may run in
 * any order; any exception ends in status 400, so callers must test status before reading content.
 */
package com.velrivo.servicecenter.consumer.net.util;

import android.annotation.SuppressLint;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.app.AppConfig;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;
import com.velrivo.servicecenter.consumer.entity.ArticleTop;
import com.velrivo.servicecenter.consumer.entity.ArticleTopDto;
import com.velrivo.servicecenter.consumer.entity.EvaluationInfo;
import com.velrivo.servicecenter.consumer.entity.EvaluationInfoDto;
import com.velrivo.servicecenter.consumer.entity.LaborersInfo;
import com.velrivo.servicecenter.consumer.entity.LaborersInfoDto;
import com.velrivo.servicecenter.consumer.entity.OrderInfo;
import com.velrivo.servicecenter.consumer.entity.OrderInfoDto;
import com.velrivo.servicecenter.consumer.entity.OrderListDto;
import com.velrivo.servicecenter.consumer.entity.ServiceTypeDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The suppression covers the SimpleDateFormat objects built below from a pattern alone; they use
 * the device's default locale and time zone, so the same timestamp can format to different text on
 * devices set to different zones.
 */
@SuppressLint("SimpleDateFormat")
public class ApiService {
    
    /**
     * 获取置顶文章列表
     */
    public static ArticleTopDto getTopListData(String data) {
        // status is stored before content is parsed. On a status other than 200, or on any parse
        // error, content is left as the new DTO had it; a parse error sets the status to 400, so
        // a returned status of 200 means content was set. A failure on one item discards every
        // item.
        ArticleTopDto dto = new ArticleTopDto();
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            dto.setStatus(status);
            if (status == 200) {
                // Content is read as text and parsed again as an array, so a content value that is
                // not array text throws, and the catch below reports it as 400.
                JSONArray array = new JSONArray(json.getString("content"));
                List<ArticleTop> tops = new ArrayList<ArticleTop>();
                for (int i = 0; i < array.length(); i++) {
                    ArticleTop top = new ArticleTop();
                    JSONObject item = array.getJSONObject(i);
                    // The id comes from the key "activityInfoId"; getInt throws when that key is
                    // missing or not numeric.
                    Integer articleInfoId = item.getInt("activityInfoId");
                    String imgUrl =  item.getString("topImgPath");
                    String url = item.getString("detailUrl");
                    top.setArticleInfoId(articleInfoId);
                    // Both paths are joined to AppConfig.SERVER_URL by plain concatenation with no
                    // separator added, so a relative path such as "img/a.png" is appended directly
                    // after the server URL; any slash between them has to come from one of the two
                    // strings.
                    top.setImgUrl(AppConfig.SERVER_URL + imgUrl);
                    top.setUrl(AppConfig.SERVER_URL + url);
                    tops.add(top);
                }
                dto.setContent(tops);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // 解析失败不算成功，和 getConsumerMessageSend 一样按 400 处理
            dto.setStatus(400);
        }
        return dto;
    }
    
    /**
     * 解析消息发送结果的状态码，解析失败时返回400
     */
    public static int getConsumerMessageSend(String data) {
        // Starting at 400 makes unparsable text, a missing "status" key or a non-numeric value all
        // return 400; any status the server does send, including non-200 ones, is returned
        // unchanged.
        int status = 400;
        try {
            JSONObject json = new JSONObject(data);
            status = json.getInt("status");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
    
    
    /**
     * 获取订单列表
     */
    public static OrderListDto getOrderListData(String data) {
        // Builds one OrderInfo per array element for the order list; unlike getOrderInfoData it
        // reads no laborer fields and no receive or finish dates, and folds order type and state
        // into one label.
        OrderListDto dto = new OrderListDto();
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            dto.setStatus(status);
            if (status == 200) {
                JSONArray array = new JSONArray(json.getString("content"));
                List<OrderInfo> oInfos = new ArrayList<OrderInfo>();
                for (int i = 0; i < array.length(); i++) {
                    OrderInfo orderInfo = new OrderInfo();
                    JSONObject obj = array.getJSONObject(i);
                    // A new formatter is made for each element; its minute-precision pattern is
                    // applied to both createDate and serviceTime below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // These seven integer keys are required on every element: a missing one
                    // throws, the catch sets 400, and no list is set on the DTO.
                    Integer orderInfoId = obj.getInt("orderInfoId");
                    orderInfo.setOrderInfoId(orderInfoId);
                    Integer isEvaluation = obj.getInt("isEvaluation");
                    orderInfo.setIsEvaluation(isEvaluation);
                    Integer isComplaint = obj.getInt("isComplaint");
                    orderInfo.setIsComplaint(isComplaint);
                    Integer orderType = obj.getInt("orderType");
                    orderInfo.setOrderType(orderType);
                    Integer orderStatus = obj.getInt("orderStatus");
                    orderInfo.setOrderStatus(orderStatus);
                    Integer oStatus = obj.getInt("status");
                    orderInfo.setStatus(oStatus);
                    Integer cancelType = obj.getInt("cancelType");
                    orderInfo.setCancelType(cancelType);
                    // The label is chosen by precedence: orderStatus 3 wins over a status of 0,
                    // which wins over orderStatus 1, and everything else counts as responded.
                    // Example: orderStatus 3 with status 0 and orderType 1 gives 紧急-已完成, not a
                    // cancelled label. An orderType of 1 gives the 紧急 prefix and any other value
                    // the 预约 prefix.
                    String orderStatusStr = "";
                    if (orderStatus == 3) {
                        if (orderType == 1) {
                            orderStatusStr = "紧急-已完成";
                        }else{
                            orderStatusStr = "预约-已完成";
                        }
                    }else if (oStatus == 0) {
                        if (orderType == 1) {
                            orderStatusStr = "紧急-已取消";
                        }else{
                            orderStatusStr = "预约-已取消";
                        }
                    }else if (orderStatus == 1) {
                        if (orderType == 1) {
                            orderStatusStr = "紧急-未响应";
                        }else{
                            orderStatusStr = "预约-未响应";
                        }
                    }else{
                        // Payment keys are read only on this last branch, so completed, cancelled
                        // and unresponded orders need not carry them and keep whatever payment
                        // values a new OrderInfo has.
                        Integer paymentMethod = obj.getInt("paymentMethod");
                        orderInfo.setPaymentMethod(paymentMethod);
                        Integer paymentStatus = obj.getInt("paymentStatus");
                        orderInfo.setPaymentStatus(paymentStatus);
                        if (orderType == 1) {
                            orderStatusStr = "紧急-已响应";
                        }else{
                            orderStatusStr = "预约-已响应";
                        }
                    }
                    orderInfo.setOrderStatusStr(orderStatusStr);
                    // remarks and serviceAddress are required string keys and are stored as
                    // received, without the empty and "null" filtering applied to the service type
                    // names.
                    String remarks = obj.getString("remarks");
                    orderInfo.setRemarks(remarks);
                    String serviceTypeName1 = obj.getString("serviceTypeName1");
                    String serviceTypeName2 = obj.getString("serviceTypeName2");
                    String serviceTypeName3 = obj.getString("serviceTypeName3");
                    String serviceTypeName4 = obj.getString("serviceTypeName4");
                    String serviceTypeName5 = obj.getString("serviceTypeName5");
                    // Each of the five names is kept only when non-empty and not the text "null"
                    // in any letter case; kept names after the first are preceded by a dash.
                    // Example: "Repair", "null", "Pipes", "", "Kitchen" gives
                    // "Repair-Pipes-Kitchen".
                    StringBuffer sb = new StringBuffer();
                    if (!StringUtils.isEmpty(serviceTypeName1) && !serviceTypeName1.equalsIgnoreCase("null")) {
                        sb.append(serviceTypeName1);
                    }
                    if (!StringUtils.isEmpty(serviceTypeName2) && !serviceTypeName2.equalsIgnoreCase("null")) {
                        sb.append("-");
                        sb.append(serviceTypeName2);
                    }
                    if (!StringUtils.isEmpty(serviceTypeName3) && !serviceTypeName3.equalsIgnoreCase("null")) {
                        sb.append("-");
                        sb.append(serviceTypeName3);
                    }
                    if (!StringUtils.isEmpty(serviceTypeName4) && !serviceTypeName4.equalsIgnoreCase("null")) {
                        sb.append("-");
                        sb.append(serviceTypeName4);
                    }
                    if (!StringUtils.isEmpty(serviceTypeName5) && !serviceTypeName5.equalsIgnoreCase("null")) {
                        sb.append("-");
                        sb.append(serviceTypeName5);
                    }
                    orderInfo.setServiceTypeName(sb.toString());
                    // createDate and serviceTime are millisecond timestamps; getLong throws if
                    // either is missing, which fails the whole list.
                    Long createDateLong = obj.getLong("createDate");
                    orderInfo.setCreateDateStr(sdf.format(new Date(createDateLong)));
                    String serviceAddress = obj.getString("serviceAddress");
                    orderInfo.setServiceAddress(serviceAddress);
                    Long serviceTimeLong = obj.getLong("serviceTime");
                    orderInfo.setServiceTimeStr(sdf.format(new Date(serviceTimeLong)));
                    oInfos.add(orderInfo);
                }
                // On status 200 the list holds one entry per array element, in the order the
                // server sent them; an empty array gives an empty list rather than no content.
                dto.setContent(oInfos);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // 解析失败不算成功，和 getConsumerMessageSend 一样按 400 处理
            dto.setStatus(400);
        }
        return dto;
    }
    
    /**
     * 获取服务类型列表
     */
    public static ServiceTypeDto getServiceTypeData(String data) {
        // Service types are stored as ServiceTypeDB objects in the order received; orderBy is
        // copied onto each object but not used to sort here.
        ServiceTypeDto dto = new ServiceTypeDto();
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            dto.setStatus(status);
            if (status == 200) {
                JSONArray array = new JSONArray(json.getString("content"));
                List<ServiceTypeDB> sts = new ArrayList<ServiceTypeDB>();
                for (int i = 0; i < array.length(); i++) {
                    ServiceTypeDB st = new ServiceTypeDB();
                    JSONObject item = array.getJSONObject(i);
                    Integer serviceTypeId = item.getInt("serviceTypeId");
                    String serviceTypeName =  item.getString("serviceTypeName");
                    // Unlike the top list, imgUrl is stored as received, with no SERVER_URL
                    // prefix.
                    String imgUrl = item.getString("imgUrl");
                    String serviceDesc = item.getString("serviceDesc");
                    Integer orderBy = item.getInt("orderBy");
                    st.setImgUrl(imgUrl);
                    st.setOrderBy(orderBy);
                    st.setServiceDesc(serviceDesc);
                    st.setServiceTypeId(serviceTypeId);
                    st.setServiceTypeName(serviceTypeName);
                    sts.add(st);
                }
                dto.setContent(sts);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // 解析失败不算成功，和 getConsumerMessageSend 一样按 400 处理
            dto.setStatus(400);
        }
        return dto;
    }
    
    /**
     * 获取劳模列表
     */
    public static LaborersInfoDto getLaborersData(String data) {
        // Each laborer gets its raw values plus ready-made display text: a star drawable id, a
        // name with a category suffix, a distance line and a service count line.
        LaborersInfoDto dto = new LaborersInfoDto();
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            dto.setStatus(status);
            if (status == 200) {
                JSONArray array = new JSONArray(json.getString("content"));
                List<LaborersInfo> list = new ArrayList<LaborersInfo>();
                for (int i = 0; i < array.length(); i++) {
                    LaborersInfo li = new LaborersInfo();
                    JSONObject item = array.getJSONObject(i);
                    Integer laborersInfoId = item.getInt("laborersInfoId");
                    String name =  item.getString("name");
                    // coordinateLength, serviceTimes, level and category must be integers, while
                    // longitude and latitude are kept as the strings sent.
                    Integer coordinateLength = item.getInt("coordinateLength");
                    Integer serviceTimes = item.getInt("serviceTimes");
                    String thumUrl = item.getString("thumUrl");
                    String longitude = item.getString("longitude");
                    String latitude = item.getString("latitude");
                    Integer level = item.getInt("level");
                    Integer category = item.getInt("category");
                    // Levels 1 to 5 select star_list1_1 to star_list1_5; any other level leaves
                    // the image resource as the new LaborersInfo had it, whereas getOrderInfoData
                    // falls back to star_list1_0.
                    if (level == 1) {
                        li.setImageResource(R.drawable.star_list1_1);
                    }else if (level == 2){
                        li.setImageResource(R.drawable.star_list1_2);
                    }else if (level == 3){
                        li.setImageResource(R.drawable.star_list1_3);
                    }else if (level == 4){
                        li.setImageResource(R.drawable.star_list1_4);
                    }else if (level == 5){
                        li.setImageResource(R.drawable.star_list1_5);
                    }
                    // Categories 1, 2 and 3 give the bracketed labels; any other value leaves the
                    // suffix empty, so customName becomes the name followed by a single trailing
                    // space.
                    String categoryStr = "";
                    if (category == 1) {
                        categoryStr = "(个人)";
                    }else if (category == 2) {
                        categoryStr = "(工长)";
                    }else if (category == 3){
                        categoryStr = "(公司)";
                    }
                    // Divides by 100.0 in floating point, rounds half up to a whole number, then
                    // divides by 10.0, giving the value in thousands with one decimal. Example:
                    // 12345 becomes 123.45, rounds to 123, then 12.3, shown as 距离:12.3公里; 1000
                    // shows 1.0 and 49 shows 0.0.
                    double coordinateLengthDouble = Math.round(coordinateLength/100.0) / 10.0;
                    li.setCustomName(name + " " + categoryStr);
                    li.setCoordinateLengthStr("距离:" + Double.toString(coordinateLengthDouble) + "公里");
                    li.setServiceTimesStr("服务次数:" + serviceTimes + "次");
                    li.setLaborersInfoId(laborersInfoId);
                    li.setName(name);
                    li.setCoordinateLength(coordinateLength);
                    li.setServiceTimes(serviceTimes);
                    li.setThumUrl(thumUrl);
                    li.setLongitude(longitude);
                    li.setLatitude(latitude);
                    li.setLevel(level);
                    li.setCategory(category);
                    StringBuffer serviceTypeNames = new StringBuffer();
                    // serviceTypeNameDtos must be a JSON array; each element is appended in its
                    // string form with a dash between neighbours and none at the end, so
                    // ["A","B","C"] gives "A-B-C" and an empty array gives an empty string.
                    JSONArray names = item.getJSONArray("serviceTypeNameDtos");
                    for (int j = 0; j < names.length(); j++) {
                        serviceTypeNames.append(names.get(j));
                        if (j < names.length() -1) {
                            serviceTypeNames.append("-");
                        }
                    }
                    li.setServiceTypeNames(serviceTypeNames.toString());
                    list.add(li);
                }
                dto.setContent(list);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // 解析失败不算成功，和 getConsumerMessageSend 一样按 400 处理
            dto.setStatus(400);
        }
        return dto;
    }
    
    /**
     * 获取评论列表
     */
    public static EvaluationInfoDto getEvaluationData(String data) {
        // Each evaluation keeps both the Date and a yyyy-MM-dd rendering of the same instant.
        EvaluationInfoDto dto = new EvaluationInfoDto();
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            dto.setStatus(status);
            if (status == 200) {
                JSONArray array = new JSONArray(json.getString("content"));
                List<EvaluationInfo> list = new ArrayList<EvaluationInfo>();
                for (int i = 0; i < array.length(); i++) {
                    EvaluationInfo ev = new EvaluationInfo();
                    JSONObject item = array.getJSONObject(i);
                    String content = item.getString("content");
                    Long createDateLong = item.getLong("createDate");
                    Date createDate = new Date(createDateLong);
                    // The formatter is built per item and drops the time of day, so entries from
                    // the same day show identical date text.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String createDateStr = sdf.format(createDate);
                    ev.setContent(content);
                    ev.setCreateDate(createDate);
                    ev.setCreateDateStr(createDateStr);
                    list.add(ev);
                }
                dto.setContent(list);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // 解析失败不算成功，和 getConsumerMessageSend 一样按 400 处理
            dto.setStatus(400);
        }
        return dto;
    }
    
    /**
     * 获取订单信息
     */
    public static OrderInfoDto getOrderInfoData(String data) {
        // Parses one order's detail, where content is a single JSON object rather than an array;
        // which laborer, date and payment keys are required depends on orderStatus and orderType.
        OrderInfoDto dto = new OrderInfoDto();
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            dto.setStatus(status);
            if (status == 200) {
                OrderInfo orderInfo = new OrderInfo();
                String content = json.getString("content");
                JSONObject obj = new JSONObject(content);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Integer orderInfoId = obj.getInt("orderInfoId");
                orderInfo.setOrderInfoId(orderInfoId);
                Integer orderType = obj.getInt("orderType");
                orderInfo.setOrderType(orderType);
                // Only orderType 1 and 2 get a label and other values leave it empty; the
                // orderStatus labels below work the same way and, unlike the list, take no account
                // of status.
                String orderTypeStr = "";
                if (orderType == 1) {
                    orderTypeStr = "紧急";
                }else if (orderType == 2) {
                    orderTypeStr = "预约";
                }
                orderInfo.setOrderTypeStr(orderTypeStr);
                Integer orderStatus = obj.getInt("orderStatus");
                orderInfo.setOrderStatus(orderStatus);
                String orderStatusStr = "";
                if (orderStatus == 1) {
                    orderStatusStr = "未响应";
                }else if (orderStatus == 2) {
                    orderStatusStr = "已响应";
                }else if (orderStatus == 3) {
                    orderStatusStr = "已完成";
                }
                orderInfo.setOrderStatusStr(orderStatusStr);
                Integer oStatus = obj.getInt("status");
                orderInfo.setStatus(oStatus);
                Integer cancelType = obj.getInt("cancelType");
                orderInfo.setCancelType(cancelType);
                // Every key read from here down to createDate is required whatever the order
                // state; a missing one turns the result into status 400 with no content.
                Long serviceTimeLong = obj.getLong("serviceTime");
                orderInfo.setServiceTimeStr(sdf.format(new Date(serviceTimeLong)));
                String serviceAddress = obj.getString("serviceAddress");
                orderInfo.setServiceAddress(serviceAddress);
                String remarks = obj.getString("remarks");
                orderInfo.setRemarks(remarks);
                String serviceTip = obj.getString("serviceTip");
                orderInfo.setServiceTip(serviceTip);
                String agreementPrice = obj.getString("agreementPrice");
                orderInfo.setAgreementPrice(agreementPrice);
                String serviceTypeName1 = obj.getString("serviceTypeName1");
                String serviceTypeName2 = obj.getString("serviceTypeName2");
                String serviceTypeName3 = obj.getString("serviceTypeName3");
                String serviceTypeName4 = obj.getString("serviceTypeName4");
                String serviceTypeName5 = obj.getString("serviceTypeName5");
                StringBuffer sb = new StringBuffer();
                if (!StringUtils.isEmpty(serviceTypeName1) && !serviceTypeName1.equalsIgnoreCase("null")) {
                    sb.append(serviceTypeName1);
                }
                if (!StringUtils.isEmpty(serviceTypeName2) && !serviceTypeName2.equalsIgnoreCase("null")) {
                    sb.append("-");
                    sb.append(serviceTypeName2);
                }
                if (!StringUtils.isEmpty(serviceTypeName3) && !serviceTypeName3.equalsIgnoreCase("null")) {
                    sb.append("-");
                    sb.append(serviceTypeName3);
                }
                if (!StringUtils.isEmpty(serviceTypeName4) && !serviceTypeName4.equalsIgnoreCase("null")) {
                    sb.append("-");
                    sb.append(serviceTypeName4);
                }
                if (!StringUtils.isEmpty(serviceTypeName5) && !serviceTypeName5.equalsIgnoreCase("null")) {
                    sb.append("-");
                    sb.append(serviceTypeName5);
                }
                orderInfo.setServiceTypeName(sb.toString());
                Integer consumerInfoId = obj.getInt("consumerInfoId");
                orderInfo.setConsumerInfoId(consumerInfoId);
                String consumerTel = obj.getString("consumerTel");
                orderInfo.setConsumerTel(consumerTel);
                Integer isEvaluation = obj.getInt("isEvaluation");
                orderInfo.setIsEvaluation(isEvaluation);
                Integer isComplaint = obj.getInt("isComplaint");
                orderInfo.setIsComplaint(isComplaint);
                Long createDateLong = obj.getLong("createDate");
                orderInfo.setCreateDateStr(sdf.format(new Date(createDateLong)));
                // 未响应
                if (orderStatus == 1) {
                    // 紧急
                    if (orderType == 1) {
                        
                    }else if (orderType == 2) {
                        // Only an unresponded order with orderType 2 reads laborer keys; with
                        // orderType 1 or any other type none are read, so the response may omit
                        // them and they stay unset.
                        Integer laborersInfoId = obj.getInt("laborersInfoId");
                        orderInfo.setLaborersInfoId(laborersInfoId);
                        String laborersTel = obj.getString("laborersTel");
                        orderInfo.setLaborersTel(laborersTel);
                        String laborersName = obj.getString("laborersName");
                        orderInfo.setLaborersName(laborersName);
                        Integer laborersLevel = obj.getInt("laborersLevel");
                        orderInfo.setLaborersLevel(laborersLevel);
                        // star_list1_0 is the fallback for levels outside 1 to 5, so a star image
                        // id is set whenever a laborer level is read.
                        int resId = R.drawable.star_list1_0;
                        if (laborersLevel == 1) {
                            resId = R.drawable.star_list1_1;
                        }else if (laborersLevel == 2) {
                            resId = R.drawable.star_list1_2;
                        }else if (laborersLevel == 3) {
                            resId = R.drawable.star_list1_3;
                        }else if (laborersLevel == 4) {
                            resId = R.drawable.star_list1_4;
                        }else if (laborersLevel == 5) {
                            resId = R.drawable.star_list1_5;
                        }
                        orderInfo.setLaborersLevelImgId(resId);
                        Integer laborersCategory = obj.getInt("laborersCategory");
                        orderInfo.setLaborersCategory(laborersCategory);
                        // Categories outside 1 to 3 give an empty label, and these labels carry no
                        // brackets, unlike the suffix in the laborer list.
                        String laborersCategoryStr = "";
                        if (laborersCategory == 1) {
                            laborersCategoryStr = "个人";
                        }else if (laborersCategory == 2) {
                            laborersCategoryStr = "工长";
                        }else if (laborersCategory == 3) {
                            laborersCategoryStr = "公司";
                        }
                        orderInfo.setLaborersCategoryStr(laborersCategoryStr);
                    }
                // 不是未响应
                }else{
                    // Every orderStatus other than 1 requires the laborer keys, including values
                    // outside 1 to 3, which read these keys and nothing more below.
                    Integer laborersInfoId = obj.getInt("laborersInfoId");
                    orderInfo.setLaborersInfoId(laborersInfoId);
                    String laborersTel = obj.getString("laborersTel");
                    orderInfo.setLaborersTel(laborersTel);
                    String laborersName = obj.getString("laborersName");
                    orderInfo.setLaborersName(laborersName);
                    Integer laborersLevel = obj.getInt("laborersLevel");
                    orderInfo.setLaborersLevel(laborersLevel);
                    int resId = R.drawable.star_list1_0;
                    if (laborersLevel == 1) {
                        resId = R.drawable.star_list1_1;
                    }else if (laborersLevel == 2) {
                        resId = R.drawable.star_list1_2;
                    }else if (laborersLevel == 3) {
                        resId = R.drawable.star_list1_3;
                    }else if (laborersLevel == 4) {
                        resId = R.drawable.star_list1_4;
                    }else if (laborersLevel == 5) {
                        resId = R.drawable.star_list1_5;
                    }
                    orderInfo.setLaborersLevelImgId(resId);
                    Integer laborersCategory = obj.getInt("laborersCategory");
                    orderInfo.setLaborersCategory(laborersCategory);
                    String laborersCategoryStr = "";
                    if (laborersCategory == 1) {
                        laborersCategoryStr = "个人";
                    }else if (laborersCategory == 2) {
                        laborersCategoryStr = "工长";
                    }else if (laborersCategory == 3) {
                        laborersCategoryStr = "公司";
                    }
                    orderInfo.setLaborersCategoryStr(laborersCategoryStr);
                    // 如果是已响应
                    if (orderStatus == 2){
                        // A responded order needs receiveDate and both payment keys but no
                        // finishDate.
                        Long receiveDateLong = obj.getLong("receiveDate");
                        orderInfo.setReceiveDateStr(sdf.format(new Date(receiveDateLong)));
                        Integer paymentMethod = obj.getInt("paymentMethod");
                        orderInfo.setPaymentMethod(paymentMethod);
                        Integer paymentStatus = obj.getInt("paymentStatus");
                        orderInfo.setPaymentStatus(paymentStatus);
                    // 如果是已完成
                    }else if (orderStatus == 3) {
                        // A completed order also needs finishDate; all three timestamps use the
                        // same minute-precision formatter.
                        Long receiveDateLong = obj.getLong("receiveDate");
                        orderInfo.setReceiveDateStr(sdf.format(new Date(receiveDateLong)));
                        Long finishDateLong = obj.getLong("finishDate");
                        orderInfo.setFinishDateStr(sdf.format(new Date(finishDateLong)));
                        Integer paymentMethod = obj.getInt("paymentMethod");
                        orderInfo.setPaymentMethod(paymentMethod);
                        Integer paymentStatus = obj.getInt("paymentStatus");
                        orderInfo.setPaymentStatus(paymentStatus);
                    }
                }
                // Content is set only after every read required for the order's state has
                // succeeded, so a returned status of 200 comes with an OrderInfo filled for that
                // state.
                dto.setContent(orderInfo);
            }
        }catch (Exception e) {
            e.printStackTrace();
            // 解析失败不算成功，和 getConsumerMessageSend 一样按 400 处理
            dto.setStatus(400);
        }
        return dto;
    }
    
    
}
