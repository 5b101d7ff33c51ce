package com.cytavel.patrol.flutter

/**
 * Route names of the pages the app opens through FlutterRouter, and of the native pages the Flutter side opens.
 */
object FlutterRouterConfig {
    // Flutter pages the app opens
    const val page_patrol_list = "page_patrol_list"
    /**
     * These strings must match the route names on the Flutter side exactly. Renaming one breaks
     * its page silently.
     */
    const val notice_list_page = "notice_list_page"
    const val page_sign_History = "page_sign_History"
    const val patrol_trail_list = "patrol_trail_list"
    const val patrol_page_address_modify = "patrol_page_address_modify"
    const val patrol_event_upload_page = "patrol_event_upload_page"
    const val patrol_page_usebike_history = "patrol_page_usebike_history"
    const val repository_list_page = "repository_list_page"
    const val page_today_rank = "page_today_rank"
    const val repository_fault_page = "repository_fault_page"
    /**
     * Unlike the others this one is camelCase; only the string value is matched.
     */
    const val patrolManagement = "patrolManagement"

    // native routes the Flutter side opens
    const val patrol_page_address_modify_reslut = "patrol_page_address_modify_reslut"
    /**
     * Native routes are matched against the names the Flutter side sends, so these values cannot
     * change on one side alone.
     */
    const val scan_code_page = "scan_code_page"
    const val patrol_video_recorder_page = "patrol_video_recorder_page"
    const val patrol_video_play_page = "patrol_video_play_page"
    // names chosen here: the Dart side that opens these native pages is not in the tree
    const val patrol_trail_detail_page = "patrol_trail_detail_page"
    const val patrol_task_detail_page = "patrol_task_detail_page"
    const val patrol_task_page = "patrol_task_page"
    const val insurance_detail_page = "insurance_detail_page"
}
