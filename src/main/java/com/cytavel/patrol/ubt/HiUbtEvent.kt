/*
 * Holds the page-view and button-click events the app reports, all under one category. Every name
 * starts with CATEGORY_ID. Page views add "_P_E_" and a page path. Each click event also carries
 * the page-view name of its page, plus a "_C_E_" name for the control. The events are built once,
 * when the object initializes, so their strings are fixed from then on.
 */
package com.cytavel.patrol.ubt

import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent

/**
 * 事件
 */
object HiUbtEvent {

    /**
     * Every event below reads this value while the object initializes. It must therefore stay
     * above them, since properties initialize in declaration order. A later change through the
     * private setter would not rename events that are already built.
     */
    var CATEGORY_ID = "智巡"
        private set

    //  PV-
    // 我的-工作检查
    val PATROL_PV_WORK_CHECK = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_我的_工作检查")
    // 首页
    val PATROL_PV_HOME = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_首页")
    // 首页-车辆开锁扫码
    val PATROL_PV_OPEN_LOCK_SCAN_CODE = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_车辆开锁扫码")
    // 首页-车辆开锁扫码_骑行地图页
    val PATROL_PV_CYCLING_MAP = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_车辆开锁扫码_骑行地图页")
    // 首页-电池开锁扫码
    val PATROL_PV_BATTERY_OPEN_LOCK = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_电池开锁扫码")
    // 首页-头盔开锁扫码
    val PATROL_PV_HELMET_OPEN_LOCK = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_头盔开锁扫码")
    // 用车明细-车辆位置
    val PATROL_PV_BIKE_USE_DESC_LOCATION = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_用车明细_车辆位置")
    // 考勤打卡
    val PATROL_PV_SIGN_IN = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_考勤打卡")
    // 考勤打卡-打卡区域
    val PATROL_PV_SIGN_IN_LOCATION = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_考勤打卡_打卡区域")
    // 考勤打卡-打卡记录
    val PATROL_PV_SIGN_IN_RECORDS = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_考勤打卡_打卡记录")
    // 今日排行
    val PATROL_PV_RANKING = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_今日排行")
    // 首页-寻找车辆地图页
    val PATROL_PV_FIND_BIKE_MAP = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_寻找车辆地图页")
    // 首页-寻找车辆地图页 - 车辆开锁扫码
    val PATROL_PV_FIND_BIKE_MAP_OPEN_LOCK_SCAN_CODE = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_寻找车辆地图页_车辆开锁扫码")
    // 首页-寻找车辆地图页 - 扫码寻找车辆
    val PATROL_PV_FIND_BIKE_MAP_SCAN_CODE = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_寻找车辆地图页_扫码寻找车辆")
    // 首页-寻找车辆地图页 - 扫码寻找车辆-输入车辆编号
    val PATROL_PV_FIND_BIKE_MAP_INPUT_CODE = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_寻找车辆地图页_扫码寻找车辆_输入车辆编号")
    // 首页-寻找车辆地图页 - 扫码寻找车辆/输入车辆编号-车辆位置
    val PATROL_PV_FIND_BIKE_MAP_INPUT_CODE_LOCATION = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_寻找车辆地图页_扫码寻找车辆/输入车辆编号_车辆位置")
    // 步巡巡逻
    val PATROL_PV_PATROL = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_步巡巡逻")
    // 我的
    val PATROL_PV_MINE = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_我的")
    // 设置
    val PATROL_PV_SETTING = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_我的_设置")
    // 巡逻轨迹
    val PATROL_PV_PATROL_TRACK = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_我的巡逻轨迹")
    // 详细页
    val PATROL_PV_PATROL_TRACK_DESC = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_我的巡逻轨迹_我的巡逻轨迹详情页")
    // 警情上报记录
    val PATROL_PV_ALARM_UPLOAD_RECORDS = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_警情上报记录")
    // 详细页
    val PATROL_PV_ALARM_UPLOAD_RECORDS_DESC = PageViewEvent(CATEGORY_ID, "${CATEGORY_ID}_P_E_警情上报记录_警情上报记录详情页")
    //  Button-
    // 工作检查-搜索栏
    val PATROL_BTN_WORK_CHECK_SEARCH = ClickButtonEvent(
        CATEGORY_ID, "${CATEGORY_ID}_P_E_我的_工作检查", "${CATEGORY_ID}_C_E_我的_工作检查_警员搜索输入框"
    )
    // 工作检查-导航栏
    val PATROL_BTN_WORK_CHECK_NAVIGATION = ClickButtonEvent(
        CATEGORY_ID, "${CATEGORY_ID}_P_E_我的_工作检查", "${CATEGORY_ID}_C_E_我的_工作检查_导航栏"
    )
    // 工作检查-单位名称
    val PATROL_BTN_WORK_CHECK_OFFICE_NAME = ClickButtonEvent(
        CATEGORY_ID, "${CATEGORY_ID}_P_E_我的_工作检查", "${CATEGORY_ID}_C_E_我的_工作检查_单位名称"
    )
    // 工作检查-人员卡片
    val PATROL_BTN_WORK_CHECK_PERSON_CARD = ClickButtonEvent(
        CATEGORY_ID, "${CATEGORY_ID}_P_E_我的_工作检查", "${CATEGORY_ID}_C_E_我的_工作检查_人员卡片"
    )
    // 首页-扫码开锁
    val PATROL_BTN_HOME_SCAN_OPEN_LOCK = ClickButtonEvent(
        CATEGORY_ID, "${CATEGORY_ID}_P_E_首页", "${CATEGORY_ID}_C_E_首页_扫码开锁"
    )
}
