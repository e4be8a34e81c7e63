/*
 * Collects statistics events from callers, queues them, and sends them from a worker task that
 * runs on a single background executor, retrying what fails with a growing delay. Each send method
 * checks its arguments, wraps them in a ReportRequest and calls enqueue, which adds the request to
 * the shared pending list and calls startWorker. startWorker submits run() only when no pass is in
 * progress and the list is not empty. run() drains the list through sendPending and then posts a
 * follow-up check: after 5 when everything went out, or after the next back-off from getNextDelay
 * when something failed. The nested interfaces supply the type and action strings, plus two static
 * helpers that turn the stored lock type code into a name.
 */
package com.talrobex.superlock.util.album2;

import android.text.TextUtils;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.core.data.LockDataManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues statistics events and drains them on one background thread. While any queued item is not
 * yet sent, it retries with a growing delay. Get it through getInstance(), since the
 * constructor is private. The nested interfaces hold the type and action strings passed to the
 * send methods.
 */
public class StatisticsManager implements Runnable {
    /**
     * Log tag passed as the first argument to every Logger call in this class.
     */
    private static final String TAG = "Statistics";
    /**
     * Back-off that builds up across passes. It grows by 300000 on every pass that leaves items
     * behind. It returns to 0 only after a pass in which every item seen was sent and removed.
     */
    private long lastDelay;
    /**
     * Shared queue that both the calling threads and the worker touch. A CopyOnWriteArrayList
     * gives each for-each loop a fixed snapshot, so sendPending and isNotDuplicate can iterate
     * while other threads add or remove items without a ConcurrentModificationException. The field
     * is package-private, so other classes in this package can read or change the queue directly.
     */
    CopyOnWriteArrayList<ConfigItem> pending = new CopyOnWriteArrayList<>();
    /**
     * Lazily created singleton, set only inside the synchronized getInstance, so concurrent first
     * calls still build just one manager and one executor.
     */
    private static StatisticsManager instance;

    /**
     * True while run() is executing, and checked by startWorker to skip submitting another pass.
     * It is volatile so that a write on the worker thread is seen by callers on other threads. It
     * turns true only once run() starts, so calls to startWorker made before that can each queue a
     * run; the single-thread executor then runs those one after another.
     */
    private volatile boolean working = false;
    /**
     * Single-thread executor created in the constructor, so at most one run() executes at a time
     * and passes never overlap.
     */
    private ExecutorService executor;

    /**
     * Makes one pass over a snapshot of the queue. Sent items are removed and the rest stay
     * queued. Returns true only if every item in the snapshot was sent, so an empty queue
     * returns true. Items added during the pass are not seen here, which is why run() may call
     * this twice.
     */
    private boolean sendPending() {
        // Starts as true and stays true only while no item fails, so an empty snapshot returns
        // true.
        boolean result = true;
        // Iterates the copy-on-write snapshot taken when the loop starts, so removing items inside
        // the loop does not disturb the iteration.
        for (ConfigItem item : pending) {
            // ConfigItem.send() returns whether the item went out; the result decides whether the
            // item leaves the queue.
            if (item.send()) {
                // remove(Object) removes the first element equal to item from the live list, not
                // from the snapshot being iterated.
                pending.remove(item);
            } else {
                // The failed item stays in pending for a later pass; the loop still goes on to the
                // remaining items.
                result = false;
            }
        }
        return result;
    }

    /**
     * Private, so the only instance comes from getInstance(). Only the executor is created here;
     * lastDelay starts at 0 and working at false.
     */
    private StatisticsManager() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized on the class so that the null check and the assignment happen together; without
     * it two threads could each build a manager with its own executor.
     */
    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Reads the stored password type code from LockDataManager and maps it to a PasswordTypeKeys
     * value. Code 1 gives PATTERN_PASSWORD, 2 gives NUMBER_PASSWORD and 3 gives
     * FINGERPRINT_PASSWORD. Any other code, 0 or 4 for example, matches no case and leaves the
     * NUMBER_PASSWORD default set on the first line.
     */
    static public String getPasswordType() {
        String type = PasswordTypeKeys.NUMBER_PASSWORD;
        // Fetched on every call, so the result follows the current setting rather than a cached
        // value.
        int pwdtype = LockDataManager.getInstance().getPwdType();
        // Each case ends with break after its block, so there is no fall-through; a missing break
        // would let code 1 end up as NUMBER_PASSWORD.
        switch (pwdtype) {
            case 1: {
                type = PasswordTypeKeys.PATTERN_PASSWORD;
            }
            break;
            case 2: {
                type = PasswordTypeKeys.NUMBER_PASSWORD;
            }
            break;
            case 3: {
                type = PasswordTypeKeys.FINGERPRINT_PASSWORD;
            }
            break;
        }
        return type;
    }

    // 每次递增延迟，不超过上限
    private long getNextDelay() {
        // Adds 300000 to lastDelay on every call, even once the cap is reached, and returns the
        // capped value. Starting from 0, successive failing passes get 300000, 600000, 900000 and
        // so on; the 24th gets 7200000, and from then on every pass gets 7200000 while lastDelay
        // keeps growing. It is reached only from the ternary in run() when a pass left items
        // behind, so successful passes never add to it.
        long nextDelay = lastDelay + 300000L;
        lastDelay = nextDelay;
        // Caps the delay at 7200000. ThreadUtils.postDelayed takes milliseconds, so the back-off never
        // exceeds two hours.
        return nextDelay < 7200000L ? nextDelay : 7200000L;
    }

    /**
     * Called by run() only after a pass, or the second pass, in which every item seen was sent.
     * The next failure then starts again from 300000.
     */
    private void resetLastDelay() {
        lastDelay = 0;
    }

    /**
     * Queues an event with just a type and an action. TextUtils.isEmpty counts both null and "" as
     * empty, so either one being empty logs an error and queues nothing; nothing else is started
     * on that path.
     */
    public void sendNormal(String type, String action, boolean isDelay) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action)) {
            Logger.debug(TAG, "send type", type + " action :" + action);
            // ReportRequest takes the action first and the type second, the reverse of this
            // method's parameters; swapping them would report the type as the action.
            enqueue(new ReportRequest(action, type, isDelay));
        } else {
            // The message names sendNormalStatistics and omits the extra, so this line looks the
            // same in the log whichever send method rejected its input.
            Logger.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
        }
    }

    /**
     * Like sendWithExtra, but it also drops the event when an identical action, type and extra is
     * still waiting in pending. The checks short-circuit left to right, so isNotDuplicate runs
     * only when all three strings are non-empty, which keeps its extra.equals call from seeing
     * null.
     */
    public void sendChecked(String type, String action, String extra, boolean isDelay) {
        // Example: with ("a","b","x") already queued and unsent, a second
        // sendChecked("a","b","x",…) fails this test. Once the first has been sent and removed,
        // the same call passes again.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(extra)&&isNotDuplicate(action, type, extra)) {
            Logger.debug(TAG, "send type", type + " action :" + action);
            // This uses the same constructor as sendWithExtra, so after the duplicate check the
            // queued request matches one built by that method.
            enqueue(new ReportRequest(action, type, extra, isDelay));
        } else {
            Logger.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
            // Even when the event is rejected, this pokes the worker, so a duplicate call restarts
            // draining the queue if the worker is idle and items are still waiting. startWorker
            // does nothing if the queue is empty or a pass is running.
            startWorker();
        }
    }


    /**
     * Runs on the executor thread as one drain pass. The outcome of the pass picks both whether
     * the back-off is reset and how long to wait before the next check.
     */
    @Override
    public void run() {
        // Logs the worker thread id and the queue size at the start, so the log shows how many
        // items each pass began with.
        Logger.debug(TAG, "start work thread", Thread.currentThread().getId(),pending.size());
        // Set only after the executor has started this task. A startWorker call from now until the
        // flag is cleared below is skipped and logged.
        working = true;
        // True only when every item in the first snapshot was sent.
        boolean resetDelay = sendPending();
        //全部发送完成后若又有新数据，立即再发送一次
        if (resetDelay && !pending.isEmpty()) {
            // Runs only when the first pass fully succeeded but new items arrived while it was
            // running, because those were not in its snapshot. If the first pass had a failure,
            // the new items wait for the delayed check instead.
            resetDelay = sendPending();
        }
        //当全部发送完成后，重置
        if (resetDelay) {
            // Happens only when the last pass had no failures, so one fully clean pass after many
            // failures returns the back-off to zero.
            resetLastDelay();
        }
        // The follow-up check decides whether to start the next pass. It calls startWorker only if
        // items are still pending when it fires, so an empty queue ends the cycle until enqueue
        // starts it again.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tested when the posted task fires, not when it is posted, so items added during
                // the wait are counted.
                if (!pending.isEmpty()) {
                    startWorker();
                }
            }
        }, resetDelay ? 5L : getNextDelay());
        // Cleared after the follow-up has been posted. When that check fires after only 5, it can
        // still find working true and get skipped in startWorker, since nothing else here
        // re-checks the queue after this line.
        working = false;
        Logger.debug(TAG, "end work thread", Thread.currentThread().getId(),pending.size(),resetDelay);
    }

    /**
     * Queues an event with type, action and one extra string. All three must be non-empty;
     * otherwise it logs and returns without queuing or starting the worker. Unlike sendChecked it
     * does no duplicate check, so the same event can sit in the queue several times.
     */
    public void sendWithExtra(String type, String action, String extra, boolean isDelay) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(extra)) {
            Logger.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
        } else {
            Logger.debug(TAG, "send type", type + " action :" + action + ",ex1:" + extra);
            enqueue(new ReportRequest(action, type, extra, isDelay));

        }
    }

    /**
     * Single entry point for starting a pass, used by enqueue, by sendChecked on rejection and by
     * the posted follow-up. It submits this object to the executor only when no pass is running
     * and the queue holds at least one item, and otherwise only logs.
     */
    void startWorker() {
        if (!working) {
            if (pending.isEmpty()) {
                Logger.debug(TAG, "type list is empty.");
            } else {
                // Submits this object itself as the Runnable, so every pass shares this instance's
                // queue and back-off state.
                executor.execute(this);
            }
        }else{
            // Skipped here, any item added now is picked up by the running pass's second
            // sendPending, if that runs, or by the delayed follow-up.
            Logger.debug(TAG, "work thread already started.",pending.size());
        }

    }

    /**
     * Queues an event carrying an array of expand values. The array must be non-null and
     * non-empty, in addition to non-empty type and action; its elements are not checked, and a
     * null element shows as "null" in the log.
     */
    public void sendWithExpands(String type, String action, String[] arr, boolean isDelay) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && arr != null && arr.length > 0) {

            // Builds only the log text: for {"a","b","c"} it gives "expands:a|b|c", with the bar
            // between elements and none after the last. The request receives the array itself, not
            // this string.
            StringBuilder builder = new StringBuilder();
            builder.append("expands:");
            for (int i = 0; i < arr.length; i++) {
                builder.append(arr[i]);
                if (i != arr.length - 1) {
                    builder.append("|");
                }
            }
            Logger.debug(TAG, "send type", type + " action :" + action + "," + builder.toString());
            // Argument order is action, type, array, isDelay, the order this ReportRequest
            // constructor expects.
            enqueue(new ReportRequest(action, type, arr, isDelay));
        } else {
            Logger.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
        }
    }

    /**
     * Like sendWithExpands, but it also passes an extra string. The extra is not checked here, so
     * a null or empty extra is queued as given; only the type, the action and the array must pass
     * the same tests as in sendWithExpands.
     */
    public void sendWithExpandsAndExtra(String type, String action, String[] arr, String extra, boolean isDelay) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && arr != null && arr.length > 0) {

            // Adds a semicolon after every element, so for {"a","b"} the builder holds "a;b;"
            // before trimming.
            StringBuilder builder = new StringBuilder();
            for (String str : arr) {
                builder.append(str);
                builder.append(";");
            }
            // The last character, the trailing semicolon, is cut off for the log, so {"a","b"}
            // logs as "a;b". With at least one element the builder is never empty, so the length
            // test always takes the substring branch.
            Logger.debug(TAG, "send type", type + " action :" + action + " expand:" +
                    (builder.length() > 0 ? builder.substring(0, builder.length() - 1) : ""));
            // Both the array and the extra go to the request. Its constructor takes the array
            // before the extra, the reverse of nothing else here, so keep the order when editing.
            enqueue(new ReportRequest(action, type, arr, extra, isDelay));
        } else {
            Logger.error(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
        }
    }

    /**
     * Returns false when any queued item has the same action, type and extra, and true otherwise,
     * so an empty queue always gives true. It scans a snapshot, so an item added by another thread
     * during the scan is not compared.
     */
    private boolean isNotDuplicate(String action,String type,String extra){
        for (ConfigItem item : pending) {
            // The cast assumes every queued ConfigItem is a ReportRequest. enqueue only ever adds
            // ReportRequest objects, but anything else put into the package-visible list would
            // make this cast throw ClassCastException.
            ReportRequest reportRequest = (ReportRequest) item;
            // The comparison is exact and case-sensitive. extra is the receiver of the last equals
            // because the caller has already checked it is non-empty, while a queued request's
            // extra may be null when it came from sendNormal.
            if (reportRequest.getAction().equals(action) &&
                    reportRequest.getType().equals(type) &&
                    extra.equals(reportRequest.getExtra())){
                return  false;
            }
        }
        return  true;
    }
    /**
     * Every successful send method ends here. The item is added before startWorker runs, so the
     * emptiness check in startWorker sees it.
     */
    private void enqueue(ReportRequest request) {
        pending.add(request);
        startWorker();
    }

    // 密码类型对应的统计名称
    public static String getLockTypeName(int type) {
        // Maps a lock type code to a name. Codes 1, 2 and 3 give "patten", "number" and
        // "fingerprint", and any other code, 0 for example, also gives "patten". The default
        // differs from getPasswordType, which falls back to the number entry, so the two helpers
        // disagree for unknown codes.
        if (type == 1) return "patten";
        if (type == 2) return "number";
        if (type == 3) return "fingerprint";
        return "patten";
    }

    /**
     * Each nested interface only groups String constants; these fields are implicitly public
     * static final compile-time constants. The compiler inlines them into calling classes, so
     * changing a value needs those callers to be recompiled. Every value in this group ends in
     * "_click", and each one pairs by prefix with an entry in ShowKeys.
     */
    public interface ClickKeys{
        String AD_CLICK = "ad_click";
        String NOTIFICATION_CLEAN_CLICK = "notification_clean_click";
        String WHATSAPP_CLEAN_CLICK = "whatsapp_clean_click";
        String TRASH_CLEAN_CLICK = "trash_clean_click";
        String PROCESS_CLEAN_CLICK = "process_clean_click";
        String SOCIAL_CLEAN_CLEAN_CLICK = "social_clean_clean_click";
        String DEVICE_COOLER_CLICK = "device_cooler_click";
        String BATTERY_SAVER_CLICK = "battery_saver_click";
        String BIG_FILES_CLICK = "big_files_click";
        String VIDEO_CLEAN_CLICK = "video_clean_click";
        String DUPLICATE_FILE_CLICK = "duplicate_file_click";
        String WIFI_SECURITY_CLICK = "wifi_security_click";
    }
    /**
     * Each value here is the matching ClickKeys value with "_click" replaced by "_show", for
     * example "ad_show" against "ad_click".
     */
    public interface ShowKeys{
        String AD_SHOW = "ad_show";
        String NOTIFICATION_CLEAN_SHOW = "notification_clean_show";
        String WHATSAPP_CLEAN_SHOW = "whatsapp_clean_show";
        String TRASH_CLEAN_SHOW = "trash_clean_show";
        String PROCESS_CLEAN_SHOW = "process_clean_show";
        String SOCIAL_CLEAN_CLEAN_SHOW = "social_clean_clean_show";
        String DEVICE_COOLER_SHOW = "device_cooler_show";
        String BATTERY_SAVER_SHOW = "battery_saver_show";
        String BIG_FILES_SHOW = "big_files_show";
        String VIDEO_CLEAN_SHOW = "video_clean_show";
        String DUPLICATE_FILE_SHOW = "duplicate_file_show";
        String WIFI_SECURITY_SHOW = "wifi_security_show";
    }
    /**
     * Most values are full keys, but the two _SUFFIX values start with an underscore. For example,
     * "locker" + RESULT_PAGE_SHOW_SUFFIX gives "locker_result_page_show", which is exactly
     * LockerKeys.LOCKER_RESULT_PAGE_SHOW.
     */
    public interface CleanResultKeys {
        /**
         * Unlike the suffixes below, this one is a complete string that needs nothing added.
         */
        String CLEAN_RESULT_PAGE = "clean_result_page";
        String RESULT_PAGE_SHOW_SUFFIX = "_result_page_show";
        String RESULT_PAGE_BACK_SUFFIX = "_result_page_back";
        /**
         * The remaining values are complete keys ending in "_show" or "_ad", and none of them is
         * built from the suffixes above.
         */
        String SHOW_BACK_AD = "show_back_ad";//回退广告
        String RESIDUAL_INSTALL_INSERT_SHOW = "residual_install_insert_show";//残留安装插屏
        String RESIDUAL_INSTALL_NATIVE_SHOW = "residual_install_native_show";//残留安装原生
        String RESIDUAL_UNINSTALL_INSERT_SHOW = "residual_uninstall_insert_show";//残留卸载插屏
        String RESIDUAL_UNINSTALL_NATIVE_SHOW = "residual_uninstall_native_show";//残留卸载原生
        String BATTERY_PUSH_INSERT_SHOW = "battery_push_insert_show";//电量插屏
        String BATTERY_PUSH_NATIVE_SHOW = "battery_push_native_show";//电量原生
        String CHARGE_PUSH_INSERT_SHOW = "charge_push_insert_show";//充电插屏
        String CHARGE_PUSH_NATIVE_SHOW = "charge_push_native_show";//充电原生

    }
    /**
     * DEVICE_COOLER is the one value without a show, click, back or success ending; the others
     * describe steps within that flow.
     */
    public interface DeviceCoolerKeys{
        String DEVICE_COOLER = "device_cooler";
        String ACTION_START_SHOW_DEVICE_COOL_ANIMATION_SHOW = "action_start_show_device_cool_animation_show";
        String ACTION_DEVICE_COOL_PERMISSION_SHOW = "action_device_cool_permission_show";
        String ACTION_DEVICE_COOL_PERMISSION_OPEN_CLICK = "action_device_cool_permission_open_click";
        String ACTION_DEVICE_COOL_PERMISSION_OPEN_SUCCESS = "action_device_cool_permission_open_success";
        /**
         * The value spells "animaion", so a search for "animation" will not find this key in the
         * reported data.
         */
        String ACTION_DEVICE_COOL_ANIMATION_BACK = "action_device_cool_animaion_back";
        String DEVICE_COOLER_RESULT_SHOW = "device_cooler_result_show";
        String DEVICE_COOLER_RESULT_CLICK = "device_cooler_result_click";
    }
    /**
     * PERMISSION is the general value; the rest name individual permissions, and only the two
     * ALL_STORAGE values end in an outcome such as "_show" or "_allow".
     */
    public interface PermissionKeys {
        String PERMISSION = "permission";
        String STORAGE_PERMISSION = "storage_permission";
        String NOTIFICATION_MANAGER_PERMISSION = "notification_manager_permission";
        String USER_INFO_ACCESS_PERMISSION = "user_info_access_permission";
        String OVER_DRAW_PERMISSION = "over_draw_permission";
        String CAMERA_PERMISSION = "camera_permission";
        String ALL_STORAGE_PERMISSION_SHOW = "all_storage_permission_show";
        String ALL_STORAGE_PERMISSION_ALLOW = "all_storage_permission_allow";
    }
    /**
     * LOCKER_PAGE is the grouping value; LOCKER_RESULT_PAGE_SHOW can also be produced by appending
     * CleanResultKeys.RESULT_PAGE_SHOW_SUFFIX to "locker".
     */
    public interface LockerKeys {
        String LOCKER_PAGE = "locker_page";
        String LOCKER_SHOW = "locker_show";
        String LOCKER_EXIT = "locker_exit";

        String LOCKER_RESULT_PAGE_SHOW = "locker_result_page_show";//功能完成页展现
        String LOCKER_RESULT_PAGE_BACK = "locker_result_page_back";//返回

        //隐私相册推荐
        String LOCKER_RECOMMEND_PRIVACY_SHOW = "locker_recommend_privacy_show";//弹出推荐
        /**
         * The PRIVACY and VAPP groups follow the same four endings (show, click, close,
         * no_more_click), so adding a new recommendation means adding all four.
         */
        String LOCKER_RECOMMEND_PRIVACY_CLICK = "locker_recommend_privacy_click";//弹出推荐点击
        String LOCKER_RECOMMEND_PRIVACY_CLOSE = "locker_recommend_privacy_close";//弹出推荐点击关闭
        String LOCKER_RECOMMEND_PRIVACY_NO_MORE_CLICK = "locker_recommend_privacy_no_more_click";//弹出推荐不再出现
        String LOCKER_RECOMMEND_VAPP_SHOW = "locker_recommend_vapp_show";//弹出推荐
        String LOCKER_RECOMMEND_VAPP_CLICK = "locker_recommend_vapp_click";//弹出推荐点击
        String LOCKER_RECOMMEND_VAPP_CLOSE = "locker_recommend_vapp_close";//弹出推荐点击关闭
        String LOCKER_RECOMMEND_VAPP_NO_MORE_CLICK = "locker_recommend_vapp_no_more_click";//弹出推荐不再出现
        /**
         * The three animation values share the "lock_animation_switch_" prefix and differ only in
         * their last word.
         */
        String LOCK_ANIMATION_SWITCH_OFF = "lock_animation_switch_off";
        String LOCK_ANIMATION_SWITCH_ON = "lock_animation_switch_on";
        String LOCK_ANIMATION_SWITCH_SHOW = "lock_animation_switch_show";
    }
    /**
     * Several values here, such as "scan_show" and "scan_back", are the same strings used in
     * VideoCleanKeys, DuplicateFileKeys and BigFileKeys. Only the group value, here
     * "whatsapp_clean", tells those events apart.
     */
    public interface WhatsappCleanKeys{
        String WHATSAPP_CLEAN = "whatsapp_clean";
        String SCAN_SHOW = "scan_show";
        String SCAN_BACK = "scan_back";
        String SCAN_FINISH = "scan_finish";//全部扫描完成
        String CLEAN_CLICK = "clean_click";//清理点击
        String FILE_CLICK = "file_click";//清理项点击
        String CLEAN_BACK = "clean_back";
        String CLEAN_CLICK_POPUP_SHOW = "clean_click_popup_show";//清理项弹窗弹出
        String CLEAN_CLICK_POPUP_CLOSE = "clean_click_popup_close";//清理项弹窗关闭
        String CLEAN_CLICK_POPUP_CLEAN = "clean_click_popup_clean";//清理项弹窗确定
    }

    /**
     * The risk names combine with the two suffixes: CAPTIVE_PORTAL + IGNORE_CLICK_SUFFIX gives
     * "captive_portal_ignore_click", and ENCRYPTION + CHANGE_CLICK_SUFFIX gives
     * "encryption_change_click".
     */
    public interface WifiSecurityKeys{
        String WIFI_SECURITY = "wifi_security";
        String CHANGE = "change";  //点击修改密钥
        String IGNORE = "ignore";//点击忽略风险
        String SCAN_SHOW = "scan_show";//进度页面
        String SCAN_BACK_CLICK = "scan_back_click";//进度页面返回
        String SCAN_RESULT_PROBLEM_SHOW = "scan_result_problem_show";//有风险的结果页
        /**
         * Has no ending such as "_show" or "_click", unlike SCAN_RESULT_PROBLEM_SHOW above it.
         */
        String SCAN_RESULT_PROBLEM = "scan_result_problem";
        String CAPTIVE_PORTAL = "captive_portal";//风险内容：Captive Portal劫持
        /**
         * SSL_HIJACKING, DNS_HIJACKING and ARP_CHEATING keep upper-case letters in their values;
         * string comparison is case-sensitive, so "ssl_hijacking" would be a different key.
         */
        String SSL_HIJACKING = "SSL_hijacking";//风险内容：SSL劫持
        String INTERNET_CONNECTION = "internet_connection";//风险内容：上网受限
        String DNS_HIJACKING = "DNS_hijacking";//风险内容：DNS劫持
        String ARP_CHEATING = "ARP_cheating";//风险内容：ARP欺骗
        String ENCRYPTION = "encryption";//风险内容：加密方式不安全
        /**
         * Holds the same string as INTERNET_CONNECTION, so events built from either constant are
         * identical once sent.
         */
        String INTERNET_CONNECTION_ITEM = "internet_connection";
        String SCAN_RESULT_BACK_CLICK = "scan_result_back_click";//有风险的页面的返回按钮
        String IGNORE_CLICK_SUFFIX = "_ignore_click";//忽略告警项的点击
        String CHANGE_CLICK_SUFFIX = "_change_click";//修改密码项的点击
        String RESOLVE_ALL_CLICK = "resolve_all_click";//解决所有风险项的点击
        String NO_WIFI_CONNECTION_SHOW = "no_wifi_connection_show";//没有wifi连接的提示页面
        String NO_WIFI_CONNECTION_CLICK = "no_wifi_connection_click";//立即连接的点击
        String NO_WIFI_CONNECTION_BACK_CLICK = "no_wifi_connection_back_click";//返回按钮的点击
        String PERMISSION_SHOW = "permission_show"; //提示用户授权位置信息的页面
        String PERMISSION_ENABLE = "permission_enable"; //授权位置信息
    }

    /**
     * Shares "scan_show", "scan_back", "clean_click" and the popup values with other groups, so
     * the VIDEO_CLEAN value is what separates its events.
     */
    public interface VideoCleanKeys {
        String VIDEO_CLEAN = "video_clean";
        String SCAN_SHOW = "scan_show";
        String SCAN_BACK = "scan_back";
        String CLEAN_CLICK = "clean_click";
        String VIDEO_SHOW = "video_show";
        String VIDEO_OPEN = "video_open";
        String VIDEO_CLOSE = "video_close";
        String CLEAN_CLICK_POPUP_CLEAN = "clean_click_popup_clean";
        String CLEAN_CLICK_POPUP_CLOSE = "clean_click_popup_close";
        String CLEAN_CLICK_POPUP_SHOW = "clean_click_popup_show";
        String CLEAN_CLICK_DELETING = "clean_click_deleting";
        String CLEAN_CLICK_DELETING_BACK = "clean_click_deleting_back";
    }
    /**
     * The CLEAN_CLICK_GUIDE and SCAN_POPUP entries each come as a show, confirm-or-clean and
     * cancel-or-close set.
     */
    public interface DuplicateFileKeys{
        String DUPLICATE_FILE = "duplicate_file";
        String SCAN_SHOW = "scan_show";
        String SCAN_BACK = "scan_back";
        String SCAN_POPUP_SHOW = "scan_popup_show";//扫描窗口
        String SCAN_POPUP_CONFIRM_CLICK = "scan_popup_confirm_click";//弹窗确认
        String SCAN_POPUP_CANCEL_CLICK = "scan_popup_cancel_click";
        String CLEAN_SHOW = "clean_show";
        String CLEAN_BACK = "clean_back";
        String CLEAN_CLICK = "clean_click";
        String FILE_POPUP_SHOW = "file_popup_show";
        String FILE_POPUP_OPEN = "file_popup_open";
        String FILE_POPUP_CLOSE = "file_popup_close";
        String CLEAN_CLICK_GUIDE_CLEAN = "clean_click_guide_clean";//清理按钮_清理
        String SMART_SELECT_CLICK = "smart_select_click";//智能选择按钮
        String CLEAN_CLICK_GUIDE_CLOSE = "clean_click_guide_close";
        String CLEAN_CLICK_GUIDE_SHOW = "clean_click_guide_show";
        String CLEAN_CLICK_DELETING_SHOW = "clean_click_deleting_show";
        String CLEAN_CLICK_DELETING_BACK = "clean_click_deleting_back";
    }
    /**
     * Defines BACK_CLICK with the same string as BackClickKeys.BACK_CLICK.
     */
    public interface BigFileKeys {
        String BIG_FILE = "big_file";
        String SCAN_SHOW = "scan_show";
        String SCAN_BACK = "scan_back";
        String CLEAN_CLICK = "clean_click";
        String BACK_CLICK = "back_click";//回退点击
        String FILE_POPUP_SHOW = "file_popup_show";
        String FILE_POPUP_OPEN = "file_popup_open";
        String FILE_POPUP_CLOSE = "file_popup_close";
        String CLEAN_POPUP_CLICK = "clean_popup_click";
        String CLEAN_POPUP_CLOSE = "clean_popup_close";
        String CLEAN_CLICK_POPUP_SHOW = "clean_click_popup_show";
        String CLEAN_CLICK_DELETING_SHOW = "clean_click_deleting_show";
        String CLEAN_CLICK_DELETING_BACK = "clean_click_deleting_back";
    }

    /**
     * The three suffixes start with an underscore and combine with the source values: ACTIVITY +
     * SHOW_SUFFIX gives "activity_show", and FLOAT_WINDOW + CLOSE_SUFFIX gives
     * "floatwindow_close". FLOAT_WINDOW has no underscore inside its value.
     */
    public interface PushStatKeys{
        String NEW_PUSH = "new_push";
        String ACTIVITY = "activity";
        String FLOAT_WINDOW = "floatwindow";
        String SYSTEM = "system";
        String SHOW_SUFFIX = "_show";
        String CLICK_SUFFIX = "_click";
        String CLOSE_SUFFIX = "_close";

    }
    /**
     * Unlike most groups, these values mix upper and lower case, for example
     * "Ad_Impression_Revenue", and must be matched exactly.
     */
    public interface AdRevenueKeys{
        String AC_STAT = "ac_stat";
        String AD_IMPRESSION_REVENUE = "Ad_Impression_Revenue";
        /**
         * The five LTV values differ only in the percentage, running 50, 40, 30, 20 and 10.
         */
        String AD_LTV_ONE_DAY_TOP_50_PERCENT = "AdLTV_OneDay_Top50Percent";
        String AD_LTV_ONE_DAY_TOP_40_PERCENT = "AdLTV_OneDay_Top40Percent";
        String AD_LTV_ONE_DAY_TOP_30_PERCENT = "AdLTV_OneDay_Top30Percent";
        String AD_LTV_ONE_DAY_TOP_20_PERCENT = "AdLTV_OneDay_Top20Percent";
        String AD_LTV_ONE_DAY_TOP_10_PERCENT = "AdLTV_OneDay_Top10Percent";
    }

    /**
     * Generic values; "show" and "click" are also the values of PermissionGuideKeys.SHOW and
     * CLICK, and "scan_show" appears in several groups.
     */
    public interface ShowClickKeys{
        String SHOW = "show";
        String CLICK = "click";
        String SCAN_SHOW = "scan_show";
    }

    /**
     * Its one value is the same string as BigFileKeys.BACK_CLICK.
     */
    public interface BackClickKeys {
        String BACK_CLICK = "back_click";
    }

    /**
     * Its scan values are the same strings as in the other cleaning groups, so RESIDUAL is the
     * only value specific to this group.
     */
    public interface ResidualKeys{
        String RESIDUAL = "residual";
        String SCAN_SHOW = "scan_show";
        String SCAN_BACK = "scan_back";
    }

    /**
     * PLUGIN_32BIT and PLUGIN_32BIT_LAUNCH hold the same string, so the two names give identical
     * events.
     */
    public interface PluginKeys{
        String PLUGIN_32BIT = "32bit_plugin";
        String INSTALL_DIALOG_SHOW = "install_dialog_show";//安装32位插件下载弹窗显现
        String INSTALL_DIALOG_CLOSE = "install_dialog_close";//安装32位插件下载弹窗关闭
        String INSTALL_DIALOG_CLICK_INSTALL = "install_dialog_click_install";//安装32位插件下载弹窗点击安装
        String PLUGIN_32BIT_LAUNCH = "32bit_plugin";
        String LAUNCH_SUCCESS = "launch_success"; //启动32bit_plugin成功
        String LAUNCH_FAILURE = "launch_failure"; //启动32bit_plugin失败
    }
    /**
     * MAIN_CLICK has the same value as MainTabKeys.MAIN_CLICK and RemoveAdsKeys.MAIN_CLICK.
     */
    public interface MainPageKeys {
        String MAIN_CLICK = "main_click";
        String APP_ITEM_CLICK = "app_item_click";//点击应用图标
        String ADD_ITEM_CLICK = "add_item_click";//点击添加应用按钮
        String APP_ITEM_UPDATE = "app_item_update";//刷新应用
        String HIDER_CLICK = "hider_click";
        String SUBSCRIPTION_CLICK = "subscription_click";//进入订阅页
        String MAIN_RECOMMEND_TOOLS_CLICK = "main_recommend_tools_click";//点击推荐
        String MAIN_RECOMMEND_TOOLS_RED_HOT_SHOW = "main_recommend_tools_red_hot_show";//推荐小红点显示
        String MAIN_RECOMMEND_TOOLS_RED_HOT_CLICK = "main_recommend_tools_red_hot_click";//推荐小红点点击
        /**
         * The two page values differ only in the digit, 2 or 3.
         */
        String TOOLS_PAGE_2_SHOW = "tools_page_2_show";
        String TOOLS_PAGE_3_SHOW = "tools_page_3_show";

    }

    //电量管家
    public interface BatterySaverKeys {
        /**
         * Defines USAGE_ACCESS_SHOW and SCAN_SHOW with the same strings as
         * FirstGuideKeys.USAGE_ACCESS_SHOW and several scan groups, so BATTERY_SAVER is what marks
         * these events as its own.
         */
        String BATTERY_SAVER = "battery_saver";
        String CLEAN_ALL = "clean_all";
        String SCAN_EXIT = "scan_exit";
        String USAGE_ACCESS_SHOW = "usage_access_show";
        String BATTERY_PERMISSION_AUXILIARY_OPEN = "battery_permission_auxiliary_open";
        String BATTERY_PERMISSION_FLOAT_SHOW = "battery_permission_float_show";     //小窗弹出
        String BATTERY_PERMISSION_FLOAT_OPEN = "battery_permission_float_open";     //小窗允许状态
        String CLEAN_EXIT = "clean_exit";
        String SIMULATED_CLICK_FAIL = "simulated_click_fail";//模拟点击失败
        String CLEANING = "cleaning";
        String SCAN_SHOW = "scan_show";
        String BATTERY_SAVER_RESULT_SHOW = "battery_saver_result_show";
        String BATTERY_SAVER_RESULT_CLICK = "battery_saver_result_click";
    }
    /**
     * Holds a single value.
     */
    public interface EntryKeys {
        String ENTRY_CLICK = "entry_click";
    }

    /**
     * MAIN_CLICK repeats the MainPageKeys value; the other four values are specific to this group.
     */
    public interface MainTabKeys {
        String MAIN_CLICK = "main_click";
        String SETTING_CLICK = "setting_click";//进入设置页面
        String SEARCH_CLICK = "search_click";
        String THEME_CLICK = "theme_click";
        String ADVANCE_CLICK = "advance_click";

    }

    /**
     * FIRST_GUIDE has the same value as FirstGuideKeys.FIRST_GUIDE. PATTERN and PIN are plain
     * words, unlike the "_password" values in PasswordTypeKeys.
     */
    public interface PasswordSetupKeys {
        String FIRST_GUIDE = "first_guide";
        String SUC = "suc";
        String FAIL = "fail";
        String PATTERN = "pattern";
        String PIN = "pin";
        String CLICK_PATTERN = "click_pattern";
        String CLICK_PIN = "click_pin";
        String CLICK_RESET = "click_reset";

        /**
         * The first and second new-user set-password steps each have show, click and result
         * values, marked by "pwd1" and "pwd2".
         */
        String NEW_USERS_SET_PWD1_SHOW = "newusers_setpwd1_show";
        String NEW_USERS_SET_PWD1_RESULT = "newusers_setpwd1_result";
        String NEW_USERS_SET_PWD1_CLICK = "newusers_setpwd1_click";
        String NEW_USERS_SET_PWD2_SHOW = "newusers_setpwd2_show";
        String NEW_USERS_SET_PWD2_CLICK = "newusers_setpwd2_click";
        String NEW_USERS_SET_PWD2_RESULT = "newusers_setpwd2_result";
    }

    /**
     * The permission entries come in show and done pairs for usage access, float window and
     * notification.
     */
    public interface FirstGuideKeys {
        String FIRST_GUIDE = "first_guide";
        String RCMD_LOCK_SHOW = "rcmd_lock_show";
        String PROTECT_CLICK = "protect_click";
        String SWITCH_LOCK_CLICK = "switch_lock_click";
        String USAGE_ACCESS_SHOW = "usage_access_show";
        String USAGE_ACCESS_DONE = "usage_access_done";
        String FLOAT_WINDOW_PERMISSION_SHOW = "floatwindow_permission_show";
        String FLOAT_WINDOW_PERMISSION_DONE = "floatwindow_permission_done";
        String NOTIFICATION_PERMISSION_SHOW = "notification_permission_show";
        String NOTIFICATION_PERMISSION_DONE = "notification_permission_done";

    }

    /**
     * The GUIDE values share three endings, "_show", "_trial" and "_resume"; the ADVANCED ones are
     * spelled "adanced" in their values, which is what must match.
     */
    public interface SubscriptionKeys{
        String SUBSCRIPTION = "subscription";
        String LANDPAGE_SHOW = "landpage_show";//进入增值页
        String LANDPAGE_CLICK = "landpage_click";//在增值页点击
        String ADD_MENU_GUIDE_SHOW = "addmenu_guide_show";
        String ADD_MENU_GUIDE_TRIAL = "addmenu_guide_trial";
        String ADD_MENU_GUIDE_RESUME = "addmenu_guide_resume";
        String THIRD_LOCK_GUIDE_SHOW = "thirdlock_guide_show";
        String THIRD_LOCK_GUIDE_TRIAL = "thirdlock_guide_trial";
        String THIRD_LOCK_GUIDE_RESUME = "thirdlock_guide_resume";
        String ADVANCED_GUIDE_SHOW = "adanced_guide_show";
        String ADVANCED_GUIDE_TRIAL = "adanced_guide_trial";
        String ADVANCED_GUIDE_RESUME = "adanced_guide_resume";
        String REMOVE_ADS_SHOW = "remove_ads_show";
        String REMOVE_ADS_CLICK = "remove_ads_click";
        String TRAIL = "trail";
        String NO_PAID = "no_paid";
        String HAS_PAID = "haspaid";
        String RESUME = "resume";
        String NEW = "new";
        /**
         * 主题增值
         * theme_vip_(show/click)
         */
        String THEME_VIP_SHOW = "theme_vip_show";
        /**
         * Holds the same "_click" and "_resume" pattern as the show value documented just above.
         */
        String THEME_VIP_CLICK = "theme_vip_click";
        String THEME_VIP_RESUME = "theme_vip_resume";
        String APP_REWARD_VIDEO_BUTTON_SHOW = "app_reward_video_button_show";
        String APP_REWARD_VIDEO_BUTTON_CLICK = "app_reward_video_button_click";
        String THIRD_REWARD_VIDEO_BUTTON_SHOW = "third_reward_video_button_show";
        String THIRD_REWARD_VIDEO_BUTTON_CLICK = "third_reward_video_button_click";
        String REWARD_VIDEO_GET_DIALOG_SHOW = "reward_video_get_dialog_show";
        String REWARD_VIDEO_GET_DIALOG_CONFIRM_CLICK = "reward_video_get_dialog_confirm_click";
        String REWARD_VIDEO_GET_DIALOG_ALL_CLICK = "reward_video_get_dialog_all_click";
        /**
         * Holds the same string that getLockTypeName returns for code 3.
         */
        String FINGERPRINT = "fingerprint";
    }

    /**
     * Names ad load stages; each network and format mostly has done and failed values, and some
     * also have a loading value.
     */
    public interface AdPreloadKeys{
        String AD_PRELOAD_RESULT = "ad_preload_result";
        String FB_INSERT_LOADING = "fb_insert_loading";         //Facebook插屏广告开始加载
        String FB_INSERT_DONE = "fb_insert_done";       	    //Facebook插屏广告下载完成
        String FB_INSERT_FAILED = "fb_insert_failed";          //Facebook插屏广告加载失败

        String FB_NATIVE_DONE = "fb_native_done";            //Facebook原生广告加载完成
        String FB_NATIVE_FAILED = "fb_native_failed";          //Facebook原生广告加载失败

        String FB_BANNER_FAILED = "fb_banner_failed";          //Facebook Banner加载失败

        /**
         * The adx insert and native entries have no loading value, unlike the adx banner entries
         * below.
         */
        String ADX_INSERT_DONE = "adx_insert_done";    	    //adx插屏广告下载完成
        String ADX_INSERT_FAILED = "adx_insert_failed";    	    //adx插屏广告下载失败

        String ADX_NATIVE_DONE = "adx_native_done";    	    //adx原生广告下载完成
        String ADX_NATIVE_FAILED = "adx_native_failed";         //adx原生广告加载失败

        String ADX_BANNER_LOADING = "adx_banner_loading";        //adx banner广告开始加载
        String ADX_BANNER_DONE = "adx_banner_done";           //adx banner广告加载完成
        String ADX_BANNER_FAILED = "adx_banner_failed";         //adx banner广告加载失败

        String VUNGLE_MAIN_INSERT_LOADING = "vungle_main_insert_loading";       //Vungle插屏广告下载开始
        String VUNGLE_MAIN_INSERT_DONE = "vungle_main_insert_done";          //Vungle插屏广告下载完成
        String VUNGLE_MAIN_INSERT_FAILED = "vungle_main_insert_failed";        //Vungle插屏广告下载失败

        String VUNGLE_NATIVE_DONE = "vungle_native_done";               //Vungle原生广告加载完成
        String VUNGLE_NATIVE_FAILED = "vungle_native_failed";             //Vungle原生广告加载失败

        /**
         * Holds the same done and failed pair as the VUNGLE_NATIVE entries, with "_a" added in the
         * value.
         */
        String VUNGLE_A_NATIVE_DONE = "vungle_a_native_done";             //Vungle原生广告加载完成
        String VUNGLE_A_NATIVE_FAILED = "vungle_a_native_failed";           //Vungle原生广告加载失败

        String PANGLE_MAIN_INSERT_LOADING = "pangle_main_insert_loading";       //穿山甲插屏广告下载开始
        String PANGLE_MAIN_INSERT_DONE = "pangle_main_insert_done";          //穿山甲插屏广告下载完成
        String PANGLE_MAIN_INSERT_FAILED = "pangle_main_insert_failed";        //穿山甲插屏广告下载失败

        /**
         * ADX_OPEN_AD_FAILED here is "adx_open_ad_failed", while AdResultKeys.ADX_OPEN_AD_FAILED
         * is "adx_open_ad_FAILED"; case matters, so the two are different keys.
         */
        String ADX_OPEN_AD_LOADING = "adx_open_ad_loading";           //开屏广告开始加载
        String ADX_OPEN_AD_DONE = "adx_open_ad_done";              //开屏广告下载完成
        String ADX_OPEN_AD_FAILED = "adx_open_ad_failed";            //开屏广告下载失败

        String VUNGLE_BANNER_LOADING = "vungle_banner_loading";       //vungle-banner广告开始加载
        String VUNGLE_BANNER_DONE = "vungle_banner_done";          //vungle-banner广告下载完成
        String VUNGLE_BANNER_FAILED = "vungle_banner_failed";        //vungle-banner广告下载失败

        String PANGLE_BANNER_LOADING = "pangle_banner_loading";       //pangle-banner广告开始加载
        String PANGLE_BANNER_DONE = "pangle_banner_done";          //pangle-banner广告下载完成
        String PANGLE_BANNER_FAILED = "pangle_banner_failed";        //pangle-banner广告下载失败


    }

    /**
     * Names ad show and click results; mostly each network and format has a show value and often a
     * click value.
     */
    public interface AdResultKeys{
        String AD_RESULT = "ad_result";
        String FB_INSERT_SHOW = "fb_insert_show";   	        //Facebook插屏广告展示
        String FB_INSERT_CLICK = "fb_insert_click";     	    //Facebook插屏广告点击
        String FB_NATIVE_SHOW = "fb_native_show";    	    //Facebook原生广告展示
        String FB_NATIVE_CLICK = "fb_native_click";    	    //Facebook原生广告点击
        String FB_BANNER_SHOW = "fb_banner_show";            //Facebook banner广告展示
        String FB_BANNER_CLICK = "fb_banner_click";           //Facebook banner广告点击

        String ADX_INSERT_SHOW = "adx_insert_show";    	    //adx插屏广告展示
        String ADX_NATIVE_SHOW = "adx_native_show";    	    //adx原生广告展示
        String ADX_NATIVE_CLICK = "adx_native_click";          //adx原生广告点击
        String ADX_BANNER_SHOW = "adx_banner_show";           //adx banner广告展示
        String ADX_BANNER_CLICK = "adx_banner_click";          //adx banner广告点击

        String VUNGLE_MAIN_INSERT_SHOW = "vungle_main_insert_show";   	    //Vungle插屏广告展示
        String VUNGLE_MAIN_INSERT_CLICK = "vungle_main_insert_click";     	    //Vungle插屏广告点击

        String VUNGLE_A_NATIVE_SHOW = "vungle_a_native_show";             //Vungle原生广告展示

        String VUNGLE_MAIN_NATIVE_SHOW = "vungle_main_native_show";   	    //Vungle原生广告展示
        String VUNGLE_MAIN_NATIVE_CLICK = "vungle_main_native_click";          //Vungle原生广告点击

        String VUNGLE_REWARD_VIDEO_SHOW = "vungle_reward_video_show";          //Vungle激励视频展示
        String VUNGLE_REWARD_VIDEO_CLICK = "vungle_reward_video_click";         //Vungle激励视频点击

        String PANGLE_MAIN_INSERT_SHOW = "pangle_main_insert_show";   	    //穿山甲插屏广告展示
        String PANGLE_MAIN_INSERT_CLICK = "pangle_main_insert_click";     	    //穿山甲插屏广告点击

        String PANGLE_NATIVE_SHOW = "pangle_native_show";                //穿山甲信息流广告展示
        String PANGLE_NATIVE_CLICK = "pangle_native_click";               //穿山甲信息流广告点击

        String ADX_OPEN_AD_SHOW = "adx_open_ad_show";               //开屏广告展示
        /**
         * The value ends in upper-case "FAILED", which sets it apart from the lower-case preload
         * key of the same name.
         */
        String ADX_OPEN_AD_FAILED = "adx_open_ad_FAILED";                //开屏广告失败

        String VUNGLE_BANNER_SHOW = "vungle_banner_show";    	         //Vungle Banner广告展示
        String VUNGLE_BANNER_CLICK = "vungle_banner_click";   	        //Vungle Banner广告点击

        String PANGLE_BANNER_SHOW = "pangle_banner_show";    	        //pangle Banner广告展示
        String PANGLE_BANNER_CLICK = "pangle_banner_click";   	        //pangle Banner广告点击

        /**
         * The MAX values have show entries only, with no click values in this group.
         */
        String MAX_INSERT_SHOW = "max_insert_show";    	          //max 插屏广告展示
        String MAX_NATIVE_SHOW = "max_native_show";    	          //max 原生广告展示
        String MAX_BANNER_SHOW = "max_banner_show";                 //max banner广告展示
        String MAX_A_NATIVE_SHOW = "max_a_native_show";               //max 原生广告展示

    }

    /**
     * Every value here except the two RESULT_PAGE entries starts with "private_msg_".
     */
    public interface PrivateMsgKeys{
        String PRIVATE_MSG = "private_msg";
        //开关相关
        String PRIVATE_MSG_OPEN = "private_msg_open";                  //隐私通知打开
        String PRIVATE_MSG_CLOSE = "private_msg_close";                 //隐私通知关闭
        String PRIVATE_MSG_ENTER_CLICK = "private_msg_enter_click";           //隐私通知进入按钮点击

        //隐私通知功能引导页
        String PRIVATE_MSG_GUIDE_SHOW = "private_msg_guide_show";             //隐私通知功能引导页展示
        String PRIVATE_MSG_GUIDE_CLICK = "private_msg_guide_click";            //隐私通知功能引导页点击
        String PRIVATE_MSG_NOTIFICATION_PERMISSION_OPEN = "private_msg_notification_permission_open";       //隐私通知通知权限打开

        //独立锁开关
        String PRIVATE_MSG_LOCK_OPEN = "private_msg_lock_open";             //隐私通知独立锁 启用
        String PRIVATE_MSG_LOCK_CLOSE = "private_msg_lock_close";             //隐私通知独立锁 停用

        String PRIVATE_MSG_APP_OPEN = "private_msg_app_open";             //隐私通知应用 开启
        String PRIVATE_MSG_APP_CLOSE = "private_msg_app_close";             //隐私通知应用 关闭

        String PRIVATE_MSG_CLOSE_DIALOG_SHOW = "private_msg_close_dialog_show";       //关闭弹窗显示
        String PRIVATE_MSG_CLOSE_DIALOG_CANCEL = "private_msg_close_dialog_cancel";     //关闭弹窗取消
        String PRIVATE_MSG_CLOSE_DIALOG_DISABLE = "private_msg_close_dialog_disable";    //关闭弹窗停止

        //推送相关
        String PRIVATE_MSG_NOTIFICATION_BAR_SHOW = "private_msg_notification_bar_show";      //通知栏显示
        String PRIVATE_MSG_NOTIFICATION_BAR_CLICK = "private_msg_notification_bar_click";     //通知栏点击

        //信息列表
        String PRIVATE_MSG_LIST_OPEN = "private_msg_list_open";       //列表页打开
        String PRIVATE_MSG_LIST_CLICK = "private_msg_list_click";      //点击列表
        String PRIVATE_MSG_LIST_CLEAN_ALL = "private_msg_list_clean_all";  //一键清理
        String PRIVATE_MSG_LIST_SETTING = "private_msg_list_setting";    //设置
        String PRIVATE_MSG_LIST_NULL = "private_msg_list_null";       //列表页为空
        String PRIVATE_MSG_SPECIAL_REMINDER_SHOW = "private_msg_special_reminder_show";   //列表页贴片展示
        String PRIVATE_MSG_SPECIAL_REMINDER_CLICK = "private_msg_special_reminder_click";   //列表页贴片点击

        //结果页
        String RESULT_PAGE_SHOW = "result_page_show";       //结果页打开
        String RESULT_PAGE_BACK = "result_page_back";       //点击结果页返回按钮

    }

    /**
     * The two APSE values are complete keys; the two shortcut values have no "apse_" prefix.
     */
    public interface VappInstallKeys{
        String APSE_INSTALL_VAPP = "apse_install_vapp";
        String APSE_UNINSTALL_VAPP = "apse_uninstall_vapp";
        String CREATE_SHORTCUT = "create_shortcut";
        String LAUNCH_SHORTCUT = "launch_shortcut";
    }

    /**
     * APSE_LAUNCH_VAPP is the one value with a prefix; the others are short words such as "hide"
     * and "clone".
     */
    public interface VappLaunchKeys{
        String APSE_LAUNCH_VAPP = "apse_launch_vapp";
        String LAUNCH_64BIT = "launch_64bit";
        String LAUNCH_32BIT = "launch_32bit";
        String HIDE = "hide";
        String CLONE = "clone";
    }

    /**
     * All five values start with "five_star_".
     */
    public interface FiveStarKeys{
        String FIVE_STAR_PRAISE = "five_star_praise";
        String FIVE_STAR_SHOW = "five_star_show";
        String FIVE_STAR_CLOSE = "five_star_close";
        String FIVE_STAR_FEEDBACK = "five_star_feedback";
        String FIVE_STAR_JUMP_GP = "five_star_jump_gp";
    }

    /**
     * The banner and the dialog each have a show and a click value.
     */
    public interface SelfUpdateKeys{
        String SELF_UPDATE = "self_update";
        String SELF_UPDATE_BANNER_SHOW = "self_update_banner_show";
        String SELF_UPDATE_BANNER_CLICK = "self_update_banner_click";
        String SELF_UPDATE_DIALOG_SHOW = "self_update_dialog_show";
        String SELF_UPDATE_DIALOG_CLICK = "self_update_dialog_click";
    }
    /**
     * These are the only values getPasswordType can return.
     */
    public interface PasswordTypeKeys {
        String PATTERN_PASSWORD = "pattern_password";
        String NUMBER_PASSWORD = "number_password";
        String FINGERPRINT_PASSWORD = "fingerprint_password";
    }
    /**
     * REMOVE_ADS is upper-case, unlike the lower-case actions beside it, and must be matched
     * exactly.
     */
    public interface RemoveAdsKeys{
        String REMOVE_ADS = "REMOVE_ADS";
        String MAIN_CLICK = "main_click";
        /**
         * The subscribe click values all start with "click_subscribe_" and differ only in the plan
         * word after it.
         */
        String CLICK_SUBSCRIBE_FREE_TRIAL = "click_subscribe_free_trial";
        String CLICK_SUBSCRIBE_LIFE_TIME = "click_subscribe_life_time";
        String CLICK_SUBSCRIBE_ONE_MONTH = "click_subscribe_one_month";
        String CLICK_SUBSCRIBE_THREE_MONTH = "click_subscribe_three_month";
        String CLICK_SUBSCRIBE_SIX_MONTH = "click_subscribe_six_month";
        String CLICK_SUBSCRIBE_ONE_YEAR = "click_subscribe_one_year";
        String PAGE_SUBSCRIBE_SUCCESS = "page_subscribe_success";
        String PAGE_SUBSCRIBE_FAILURE = "page_subscribe_failure";//订阅失败
        String DIALOG_SUBSCRIBE_SUCCESS = "dialog_subscribe_success";//订阅失败的 Dialog 订阅成功
        String DIALOG_SUBSCRIBE_FAILURE = "dialog_subscribe_failure";//订阅失败的 Dialog 订阅失败
        String DIALOG_SHOW = "dialog_show";//订阅失败后的 Dialog 展示
        String DIALOG_CLICK = "dialog_click";//订阅失败的 Dialog 点击
        String DIALOG_CLOSE = "dialog_close";//订阅失败的 Dialog 关闭
    }

    /**
     * APP_NEW_INSTALL_REFERRER has the same value as AppInfoKeys.APP_NEW_INSTALL_REFERRER.
     */
    public interface AppEnvKeys {
        String APP_ENV = "app_env";
        String APP_OPEN = "app_open";//打开
        String APP_NEW_INSTALL = "app_new_install";//new install
        String APP_NEW_INSTALL_REFERRER = "app_new_install_referrer";//referrer for new install
        String APP_NEW_INSTALL_CHANNEL = "app_new_install_channel";//channel for new install
        String APP_UPDATE = "app_update";//app update
        String SERVICE = "service";
        String LOCK_OPEN = "lock_open";

    }

    /**
     * Its three new-install values share the "app_new_install_" prefix with the ones in
     * AppEnvKeys.
     */
    public interface AppInfoKeys {
        String APP_INFO = "app_info";
        String APP_NEW_INSTALL_REFERRER = "app_new_install_referrer";//referrer for new install
        String APP_NEW_INSTALL_PKGNAME = "app_new_install_pkgname";//package name for new install
        String APP_NEW_INSTALL_SIGNATURE = "app_new_install_signature";//signature for new install
    }

    /**
     * DOWNLOAD is upper-case; the three stage values are lower-case and start with "down_".
     */
    public interface DownloadKeys{
        String DOWNLOAD = "DOWNLOAD";
        String DOWN_START = "down_start";
        String DOWN_FINISH = "down_finish";
        String DOWN_FAIL = "down_fail";
    }

    /**
     * NEW_ALBUM_CANCEL holds the same "cancel" as CANCEL, and IMPORT_APP_BLOCK holds the same
     * "block" as BLOCK, so each pair gives identical events.
     */
    public interface HiderPageKeys{
        String HIDER_PAGE = "hider_page";
        String HIDE_APP_SUC = "hide_app_suc";
        String HIDE_PV_SUC = "hide_pv_suc";
        String FROM_RECOMMEND_CARD = "from_recommend_card";
        String FROM_OTHER = "from_other";
        String HIDE_ALBUM_CLICK = "hidealbum_click";
        String HIDE_APP_CLICK = "hideapp_click";
        /**
         * 日志埋点
         */
        String FIRST_TIPS = "firsttips";
        /**
         * Several values here have no underscores, for example "launchapp" and "importfile"; they
         * must be written that way to match.
         */
        String LAUNCH_APP = "launchapp";
        String ADD_CLICK = "add_click";//添加按钮点击
        String ADD_MENU_CLICK = "add_menu_click";//+号按钮点击
        String ADD_ALBUM = "addalbum";//隐藏菜单项-新建相册
        String IMPORT_FILE = "importfile";//隐藏菜单项-导入文件
        String TAKE_PHOTO = "takephoto";//隐藏菜单项-拍照
        String TAKE_VIDEO = "takevideo";//隐藏菜单项-拍视频
        String IMPORT_APP = "importapp";//隐藏菜单项-导入应用
        String THROUGH = "through"; //穿透数
        String BLOCK = "block";//屏蔽数
        String DELETE = "delete";
        String CANCEL = "cancel";
        String RENAME = "rename";
        /**
         * The value starts with a digit, the reverse of the constant's name.
         */
        String BIT_32 = "32bit";
        /**
         * 新建相册弹框收集数据
         */
        String NEW_ALBUM_SHOW = "newalbum_show";
        /**
         * INPUT and CONFIRM are generic values; CONFIRM has the same string as
         * HideAlbumKeys.CONFIRM.
         */
        String NEW_ALBUM_CLICK = "newalbum_click";
        String INPUT = "input";
        String NEW_ALBUM_CANCEL = "cancel";
        String CONFIRM = "confirm";

        String EDIT_ALBUM_SHOW = "editalbum_show";//长按编辑相册菜单
        String EDIT_ALBUM_CLICK = "editalbum_click";//相册菜单里面的各个按钮点击行为
        String RENAME_ALBUM_CLICK = "renamealbum_click";//重命名点击

        /**
         * CHECK and UNCHECK have the same values as HideAlbumKeys.CHECK and UNCHECK.
         */
        String IMPORT_APP_SELECT_SHOW = "importapp_select_show";//选择导入APP界面
        String IMPORT_APP_SELECT_CLICK = "importapp_select_click";
        String CHECK = "check";//导入APP点击已选
        String UNCHECK = "uncheck";//导入APP点击未选
        String IMPORT_APP_BLOCK = "block";//导入APP是穿透还是屏蔽


        /**
         * Holds the same show and click pattern as the import-app selection above.
         */
        String DELETE_APP_SELECT_SHOW = "deleteapp_select_show"; //选择删除APP界面
        String DELETE_APP_SELECT_CLICK = "deleteapp_select_click";


    }

    /**
     * 隐私文件统计收集
     */
    public interface HideAlbumKeys {
        /**
         * The values spell "improtfile" for the album list entries but "importfile" for the home
         * entries, so the two do not share a prefix.
         */
        String HIDE_ALBUM = "hide_album";
        /**
         * 首页
         */
        String IMPORT_FILE_HOME_SHOW = "importfile_home_show";//导入文件首页展现
        String IMPORT_FILE_HOME_CLICK = "importfile_home_click";
        /**
         * 相册列表入口
         */
        String IMPORT_FILE_ALBUM_LIST_SHOW = "improtfile_albumlist_show";
        /**
         * The generic values under this entry, from "select" to "select_image", hold no group
         * prefix.
         */
        String IMPORT_FILE_ALBUM_LIST_CLICK = "improtfile_albumlist_click";
        String SELECT = "select";//选中
        String CANCEL = "cancel";//取消
        String CONFIRM = "confirm";//确定
        String HIDE = "hide";//隐藏
        String ALL = "all";//全部
        String SELECT_VIDEO = "select_video";//选中video
        String SELECT_IMAGE = "select_image";//选中image
        /**
         * 相册列表展示
         */
        String ALBUM_LIST_SHOW = "albumlist_show";
        /**
         * ALBUM_LIST_ADD_MENU_CLICK uses "addmenu" without an underscore inside it.
         */
        String ALBUM_LIST_ADD_CLICK = "albumlist_add_click";
        String ALBUM_LIST_ADD_MENU_CLICK = "albumlist_addmenu_click";
        /**
         * 预览图片
         */
        String PREVIEW_IMG_SHOW = "preview_img_show";
        /**
         * PREVIEW_MEDIA_CLICK below holds this same "preview_img_click" string, so the two
         * constants give identical events.
         */
        String PREVIEW_IMG_CLICK = "preview_img_click";
        String PREVIEW_VIDEO_SHOW = "preview_video_show";
        String PREVIEW_MEDIA_CLICK = "preview_img_click";
        String SHARE = "share"; //分享
        String UNHIDE = "unhide";//取消隐藏
        String MOVE = "move";//移动
        String DELETE = "delete";//删除
        String ROTATE = "rotate";//旋转
        /**
         * 工具箱-分享
         */
        String TOOLS_SHARE_SHOW = "tools_share_show";
        String TOOLS_SHARE_CLICK = "tools_share_click";
        /**
         * 工具箱-解密
         */
        String TOOLS_UNHIDE_SHOW = "tools_unhide_show";
        String TOOLS_UNHIDE_CLICK = "tools_unhide_click";
        /**
         * The value spells "orginalpath".
         */
        String ORIGINAL_PATH = "orginalpath";
        String FIX_PATH = "fixpath";
        /**
         * 工具箱-移动
         */
        String TOOLS_MOVE_SHOW = "tools_move_show";
        String TOOLS_MOVE_CLICK = "tools_move_click";
        String ALBUM = "album";
        String NEW_ALBUM = "newalbum";
        /**
         * 工具箱-删除
         */
        String TOOLS_DELETE_SHOW = "tools_delete_show";
        String TOOLS_DELETE_CLICK = "tools_delete_click";
        String CHECK = "check";
        String UNCHECK = "uncheck";
        String TO_TRASH = "totrash";//是否删除到回收站中
    }

    /**
     * Switch settings come as on and off pairs, such as MONITOR_NEW_APP and VIBRATION. The lock
     * mode values share the "lock_mode" prefix.
     */
    public interface SettingKeys{
        String SETTING_PAGE = "setting_page";
        String PASSWORD_TYPE = "password_type";
        String CHANGE_PASSWORD_TYPE_DONE = "change_password_type_done";
        String CHANGE_PASSWORD = "change_password";
        String SETTING_MAIL = "setting_mail";
        String MONITOR_NEW_APP_ON = "monitor_newapp_on";
        String MONITOR_NEW_APP_OFF = "monitor_newapp_off";
        String CHECK_UPDATE = "check_update";
        String VIBRATION_OFF = "vibration_off";
        String VIBRATION_ON = "vibration_on";
        String LOCK_MODE = "lock_mode";
        String LOCK_MODE_SCREEN_OFF = "lock_mode_screen_off";
        String LOCK_MODE_SCREEN_OFF_3M = "lock_mode_screen_off_3m";
        String LOCK_MODE_EXIT_APP = "lock_mode_exit_app";
        String RATE = "rate";
        String FEEDBACK = "feedback";
        String AUTO_START_CLICK = "auto_start_click";
        String SHOW_AUTO_START_PAGE = "show_auto_start_page";
        String SHOW_AUTO_START_PAGE_FAILURE = "show_auto_start_page_failure";
        String INVISIBLE_PATTERNS_ON = "invisible_patterns_on";
        String INVISIBLE_PATTERNS_OFF = "invisible_patterns_off";
        /**
         * These two values end in an upper-case F or C and spell "temepature"; both must match
         * exactly.
         */
        String MAIN_CHANGE_TEMPERATURE_UNIT_F = "main_change_temepature_unit_F";
        String MAIN_CHANGE_TEMPERATURE_UNIT_C = "main_change_temepature_unit_C";
        String STABILITY_CLICK = "stability_click";
        String STABILITY_SHOW = "stability_show";
        String BATTERY_SAVE_CLICK = "battery_save_click";
        String STATUS_CLICK_NOT = "status_click_not";
        String STATUS_CLICK_YES = "status_click_yes";
        String FEEDBACK_TAGS_CLICK = "feedback_tags_click";
        /**
         * 稳定性悬浮窗
         */
        String STABILITY_WINDOW_SHOW = "stability_window_show";
        String STABILITY_WINDOW_SET = "stability_window_set";
        String STABILITY_WINDOW_OFF = "stability_window_off";
        String STABILITY_WINDOW_NO_PROMPT = "stability_window_no_prompt";
        /**
         * 密码悬浮窗
         */
        String PASSWORD_WINDOW_SHOW = "password_window_show";
        String PASSWORD_WINDOW_OFF = "password_window_off";
        String PASSWORD_WINDOW_NO_PROMPT = "password_window_no_prompt";

    }

    /**
     * FEEDBACK has the same value as SettingKeys.FEEDBACK.
     */
    public interface FeedbackKeys {
        String FEEDBACK = "feedback";
        String SELF_FEEDBACK_CLICK = "self_feedback_click";
        String FEEDBACK_BY_EMAIL = "feedback_by_email";
        String FEEDBACK_SUBMIT = "feedback_submit";
        String GZ_FEEDBACK_CLICK = "gz_feedback_click";
        String JOIN_GOOGLE_PLUS_CLICK = "join_google_plus_click";
    }

    /**
     * The four LOCK_TOP values end in an underscore, so they combine with another word:
     * LOCK_TOP_QUICK_PREFIX + "show" gives "lock_top_quick_show", the same string as
     * LockMsgKeys.LOCK_TOP_QUICK_SHOW.
     */
    public interface AppLockKeys{
        String APP_LOCK = "app_lock";
        String LOCK_OPEN_ACTIVITY = "lock_open_activity";
        String LOCK_OPEN_FLOAT_WINDOW = "lock_open_floatwindow";
        String LOCK_CLICK_THEME = "lock_click_theme";
        String LOCK_CLICK_FORGET_PASSWORD = "lock_click_forget_password";
        String LOCK_CLICK_SETTING = "lock_click_setting";
        String SETTING_LOCK_SHOW = "setting_lock_show";
        String LOCK_PERMISSION_BANNER_SHOW = "lock_permission_banner_show";//权限提升条目曝光
        String LOCK_PERMISSION_BANNER_CLICK = "lock_permission_banner_click";//权限提升条目点击
        String LOCK_BOTTOM_SUB_SHOW = "lock_bottom_sub_show";  //底部订阅条目曝光
        String LOCK_BOTTOM_SUB_CLICK = "lock_bottom_sub_click"; //底部订阅条目点击
        String LOCK_TOP_CLEAN_PREFIX = "lock_top_clean_"; //清理提示
        String LOCK_TOP_QUICK_PREFIX = "lock_top_quick_"; //一键加速提示
        String LOCK_TOP_POWER_PREFIX = "lock_top_power_"; //省电节能提示
        String LOCK_TOP_COOLER_PREFIX = "lock_top_cooler_"; //智能降温提示


    }

    /**
     * The push values come in show and click pairs for clean, quick and battery.
     */
    public interface PushCleanKeys{
        String PUSH = "push";
        String PUSH_CLEAN_SHOW = "push_clean_show";
        String PUSH_CLEAN_CLICK = "push_clean_click";
        String PUSH_QUICK_SHOW = "push_quick_show";
        String PUSH_QUICK_CLICK = "push_quick_click";
        String PUSH_BATTERY_SHOW = "push_battery_show";
        String PUSH_BATTERY_CLICK = "push_battery_click";

    }

    /**
     * APP_LOCK has the same value as AppLockKeys.APP_LOCK, so both groups report under the same
     * group string.
     */
    public interface LockMsgKeys{
        String APP_LOCK = "app_lock";
        String LOCK_MSG_CLEAN_SHOW = "lock_msg_clean_show";
        String LOCK_MSG_CLEAN_CLICK = "lock_msg_clean_click";
        String LOCK_MSG_QUICK_SHOW = "lock_msg_quick_show";
        String LOCK_MSG_QUICK_CLICK = "lock_msg_quick_click";
        String LOCK_QUICK_BUBBLE_SHOW = "lock_quick_bubble_show";
        /**
         * Its value ends in "_lick", unlike the "_click" ending of the other click values here;
         * data matched on "_click" will not include it.
         */
        String LOCK_QUICK_BUBBLE_CLICK = "lock_quick_bubble_lick";
        String LOCK_TOP_QUICK_SHOW = "lock_top_quick_show";
        String LOCK_TOP_QUICK_CLICK = "lock_top_quick_click";
        String LOCK_NEW_THEME_SHOW = "lock_newtheme_show";
        String LOCK_NEW_THEME_CLICK = "lock_newtheme_click";
        String UNLOCK_DONE = "unlock_done";
    }

    /**
     * The on and off pairs for hidden icon and intruder selfie follow one pattern, and the REPLACE
     * values all start with "replace_".
     */
    public interface FeatureKeys{
        String ADVANCE_PAGE = "advance_page";
        String FINGERPRINT_CLICK = "fingerprint_click";
        String FINGERPRINT_DONE = "fingerprint_done";
        String UNINSTALL_PROTECT = "uninstall_protect";
        String UNINSTALL_PROTECT_DONE = "uninstall_protect_done";
        String HIDDEN_ICON = "hidden_icon";
        String HIDDEN_ICON_BROWSER = "hidden_icon_browser";
        String HIDDEN_ICON_DIALPAD = "hidden_icon_dialpad";
        String HIDDEN_ICON_ON = "hidden_icon_on";
        String HIDDEN_ICON_OFF = "hidden_icon_off";

        String INTRUDER_SELFIE = "intruder_selfie";
        String INTRUDER_SELFIE_ON = "intruder_selfie_on";
        String INTRUDER_SELFIE_OFF = "intruder_selfie_off";

        String REPLACE_ICON = "replace_icon";
        String REPLACE_APPLOCK = "replace_applock";
        String REPLACE_CALC = "replace_calc";
        String REPLACE_CLOCK = "replace_clock";
        String REPLACE_CALENDAR = "replace_calendar";
        String REPLACE_WEATHER = "replace_weather";
        String REPLACE_NOTE = "replace_note";
        String REPLACE_RECORDER = "replace_recorder";
        String REPLACE_SNS = "replace_sns";
        String REPLACE_SNS_FB = "replace_sns_fb";
        String REPLACE_SNS_TWITTER = "replace_sns_twitter";
        String REPLACE_SNS_LINKEDIN = "replace_sns_linkedin";
        /**
         * The value contains a plus sign, a character not found in any other value here.
         */
        String REPLACE_SNS_GOOGLE_PLUS = "replace_sns_google+";
    }

    /**
     * THEMES is the grouping value, and THEME_SELECT_INSTALL is the only value outside the
     * recommend and installed sets.
     */
    public interface ThemeKeys {
        String THEMES = "themes";
        String THEME_SELECT_INSTALL = "theme_select_install";
        /**
         * recommend_(show/click/to_gp)
         */
        String RECOMMEND_SHOW = "recommend_show";
        String RECOMMEND_CLICK = "recommend_click";
        String RECOMMEND_TO_GP = "recommend_to_gp";
        /**
         * installed_(show/click/preview_apply)
         */
        String INSTALLED_SHOW = "installed_show";
        String INSTALLED_CLICK = "installed_click";
        String INSTALLED_PREVIEW_APPLY = "installed_preview_apply";
    }

    /**
     * The two tips values form a show and click pair.
     */
    public interface UnlockPageKeys {
        String UNLOCK_PAGE = "unlock_page";
        String STABILITY_TIPS_SHOW = "stability_tips_show";
        String STABILITY_TIPS_CLICK = "stability_tips_click";
    }

    /**
     * The permission values contain an upper-case P, as in "quick_Permission_tips", and must be
     * matched with that case.
     */
    public interface QuickKeys {
        String QUICK = "quick";
        String QUICK_PERMISSION_TIPS = "quick_Permission_tips";
        String QUICK_PERMISSION_CLICK = "quick_Permission_click";
        String QUICK_SCAN_SHOW = "quick_scan_show";
        String QUICK_SCAN_QUIT = "quick_scan_quit";
        String QUICK_RESULT_SHOW = "quick_result_show";
        String QUICK_RESULT_CLICK = "quick_result_click";
    }

    /**
     * Uses the same layout as QuickKeys, with "clean" in place of "quick", including the
     * upper-case P.
     */
    public interface CleanKeys {
        String CLEAN = "clean";
        String CLEAN_PERMISSION_TIPS = "clean_Permission_tips";
        String CLEAN_PERMISSION_CLICK = "clean_Permission_click";
        String CLEAN_SCAN_SHOW = "clean_scan_show";
        String CLEAN_SCAN_QUIT = "clean_scan_quit";
        String CLEAN_RESULT_SHOW = "clean_result_show";
        String CLEAN_RESULT_CLICK = "clean_result_click";
    }
    /**
     * SHOW and CLICK have the same values as ShowClickKeys.SHOW and CLICK; GRANT is the one value
     * specific to this group.
     */
    public interface PermissionGuideKeys {
        String PERMISSION_OPEN_GUIDE = "permission_open_guide";
        String SHOW = "show";
        String CLICK = "click";
        String GRANT = "grant";
    }

    /**
     * DIALOG_SHOW has the same value as RemoveAdsKeys.DIALOG_SHOW.
     */
    public interface UnknownAppPermissionKeys {
        String INSTALL_UNKNOWN_APP_PERMISSION = "install_unknown_app_permission";
        String DIALOG_SHOW = "dialog_show";
        String TURN_ON_CLICK = "turn_on_click";
        String BACK = "back";
    }

    /**
     * Each dialog has show, ok and close values with a shared prefix; the main permission dialog
     * has show and ok only.
     */
    public interface DialogActionKeys{
        String DLG_ACTION = "dlg_action";
        String INSTALL_MONITOR_SHOW = "install_monitor_show";
        String INSTALL_MONITOR_OK = "install_monitor_ok";
        String INSTALL_MONITOR_CLOSE = "install_monitor_close";

        String FORGET_PWD_SHOW = "forget_pwd_show";
        String FORGET_PWD_OK = "forget_pwd_ok";
        String FORGET_PWD_CLOSE = "forget_pwd_close";

        String SELFIE_SHOW = "selfie_show";
        String SELFIE_OK = "selfie_ok";
        String SELFIE_CLOSE = "selfie_close";

        String SET_CREATE_PWD_SHOW = "set_create_pwd_show";
        String SET_CREATE_PWD_OK = "set_create_pwd_ok";
        String SET_CREATE_PWD_CLOSE = "set_create_pwd_close";

        String RETRIEVE_PWD_SHOW = "retrieve_pwd_show";
        String RETRIEVE_PWD_OK = "retrieve_pwd_ok";
        String RETRIEVE_PWD_CLOSE = "retrieve_pwd_close";

        String ADVANCE_FINGER_SHOW = "advance_finger_show";
        String ADVANCE_FINGER_OK = "advance_finger_ok";
        String ADVANCE_FINGER_CLOSE = "advance_finger_close";

        String FEEDBACK_EXIT_SHOW = "feedback_exit_show";
        String FEEDBACK_EXIT_OK = "feedback_exit_ok";
        String FEEDBACK_EXIT_CLOSE = "feedback_exit_close";

        /**
         * Has no close value, unlike every other dialog in this group.
         */
        String MAIN_PERMISSION_SHOW = "main_permission_show";
        String MAIN_PERMISSION_OK = "main_permission_ok";
    }
}
