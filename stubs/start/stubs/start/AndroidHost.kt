package stubs.start

// Start harness (not part of the app): under Robolectric it plays the Android system's part and no more.
// It keeps the activity stack (singleTask home gets onNewIntent), builds the services that the app starts or
// binds, draws the top window (BloodProgress ends its run while it is drawn), shows the app's toasts and its
// notification, and runs the stand-in backend.

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.aliencore.core.OpenVPNService
import com.module.aliencore.wrappercore.VpnStateService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.StandInBackend
import java.time.Duration
import java.util.Optional

class AndroidHost(val app: Application = RuntimeEnvironment.getApplication()) {
    val stack = mutableListOf<ActivityController<out Activity>>()
    private val services = HashMap<Class<*>, ServiceController<out Service>>()
    var log: (String) -> Unit = {}
    private var shown = ""
    private var toasts = 0
    private var notifications = listOf<Notification>()
    private var notified = ""
    private var lastTap = 0L
    /** Intents the app handed to other apps on the device (store page, share sheet, mail), oldest first. */
    val outside = mutableListOf<Intent>()

    val top: Activity? get() = stack.lastOrNull()?.get()

    init {
        // Frames come as app time passes (run), so animations take their time as on a device.
        ShadowChoreographer.setPaused(true)
        for (cls in listOf(VpnStateService::class.java, OpenVPNService::class.java)) {
            // Both services exist from the start, before any start or bind, whereas a device
            // creates a service only at its first start or bind.
            val controller = Robolectric.buildService(cls).create()
            services[cls] = controller
            // VpnHandler binds the core with its action; VpnStateManager binds the state service without one.
            val bind = Intent(app, cls).setAction(if (cls == OpenVPNService::class.java) OpenVPNService.START_SERVICE else null)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, cls), controller.get().onBind(bind))
        }
        // As on a device, startActivity throws ActivityNotFoundException for an intent that no app takes. This
        // device has a browser (web and store pages) and a share target, and no mail app.
        shadowOf(app).checkActivities(true)
        install("browser", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addDataScheme("https") })
        install("share", IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        // Until the user allows the app's VPN once, VpnService.prepare asks for the system's consent screen.
        ShadowVpnService.setPrepareResult(Intent().setComponent(VPN_CONSENT))
        shadowOf(app.packageManager).addActivityIfNotPresent(VPN_CONSENT)
    }

    /** Installs another app whose screen takes [filter]. */
    fun install(name: String, filter: IntentFilter) {
        val component = ComponentName("device.$name", "device.$name.Main")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter)
    }

    fun <T : Activity> service(cls: Class<T>) = services[cls]?.get()

    /** The launcher's tap: starts [cls] as a new task's first screen. */
    fun launch(cls: Class<out Activity>): Activity {
        open(Intent(app, cls))
        settle()
        return top!!
    }

    /** Opens the screens that the app started; what it hands to other apps goes to them. */
    private fun openStarted(): Boolean {
        var changed = false
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return changed
            if (intent.component != VPN_CONSENT && intent.component?.packageName != app.packageName) {
                // Another app's screen is only recorded. Unlike on a device, nothing opens over
                // the app, and its top screen is neither paused nor stopped.
                outside += intent
                log("[other app] ${intent.action} ${intent.dataString ?: intent.getStringExtra(Intent.EXTRA_TEXT)}")
                continue
            }
            open(intent); changed = true
        }
    }

    private fun open(intent: Intent) {
        if (intent.component == VPN_CONSENT) {
            // The system's VPN consent screen: the user allows it, so prepare() needs no consent from now on.
            log("[system] VPN connection request: OK")
            ShadowVpnService.setPrepareResult(null)
            // On a device the user may also decline, which gives RESULT_CANCELED. Here the result
            // is always RESULT_OK.
            shadowOf(top).receiveResult(intent, Activity.RESULT_OK, null)
            return
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val info = app.packageManager.getActivityInfo(intent.component!!, 0)
        val existing = stack.indexOfFirst { it.get().javaClass == cls && !it.get().isFinishing }
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && existing >= 0) {
            stack.subList(existing + 1, stack.size).toList().forEach { it.get().finish() }
            reap()
            stack[existing].newIntent(intent)
            return
        }
        val previous = stack.lastOrNull()
        if (previous?.get()?.isResumed == true) previous.windowFocusChanged(false).pause()
        val controller = Robolectric.buildActivity(cls, intent)
        stack.add(controller)
        controller.setup()
        shows(controller, true)
        // The first frame lays the new window out; then the top screen's window has the input focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        if (!controller.get().isFinishing) controller.windowFocusChanged(true)
        // Below a translucent window (e.g. a full-screen ad's) the previous screen stays visible: paused, not stopped.
        if (!translucent(controller.get())) previous?.stop()?.let { shows(it, false) }
    }

    private fun translucent(activity: Activity): Boolean {
        val a = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        return a.getBoolean(0, false).also { a.recycle() }
    }

    /**
     * Destroys finished activities; the one below a finished top comes back. As on a device, a screen that the app
     * started meanwhile (e.g. as an ad closes) comes up first, and a finished screen is stopped only after it.
     */
    private fun reap(): Boolean {
        var changed = false
        while (true) {
            val gone = stack.lastOrNull { it.get().isFinishing } ?: return changed
            changed = true
            val wasTop = gone === stack.last()
            stack.remove(gone)
            if (wasTop) {
                if (gone.get().isResumed) gone.windowFocusChanged(false).pause()
                if (!openStarted()) stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.let {
                    if (!translucent(gone.get())) { it.restart(); shows(it, true) }
                    it.resume().windowFocusChanged(true)
                }
            }
            gone.stop().destroy()
        }
    }

    /** The window manager shows or hides a started or stopped screen's window (views then see their window's visibility). */
    private fun shows(controller: ActivityController<out Activity>, visible: Boolean) {
        (controller.get().window.decorView.parent as? ViewRootImpl)?.dispatchAppVisibility(visible)
    }

    /** Runs what is due: main looper tasks, started activities and services, finished activities, drawing. */
    fun settle() {
        // Unlike on a device, work still pending after 50 rounds is left for the next settle or
        // run call.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = openStarted()
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                // Another app's service (the store's referrer service) runs in that app.
                if (intent.component?.packageName != app.packageName) continue
                // Only the two services built in init get the intent, and startId is always 1,
                // whereas a device gives each start of a service a new number.
                services[Class.forName(intent.component!!.className)]?.withIntent(intent)?.startCommand(0, 1)
                changed = true
            }
            if (reap()) changed = true
            draw()
            report()
            if (!changed) return
        }
    }

    private fun draw() {
        // Only the top screen's window is drawn. Dialogs, and a screen left visible below a
        // translucent window, are not, whereas a device draws every visible window.
        val root = top?.window?.decorView ?: return
        if (root.width <= 0 || root.height <= 0) return
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Lets [millis] of app time pass, giving the background threads (network, VPN) real time too: a little, or with
     * [realTime] as much (the app's own timers, such as the VPN budget's countdown, run on real time).
     */
    fun run(millis: Long, realTime: Boolean = false) {
        val start = System.currentTimeMillis()
        var left = millis
        while (left > 0) {
            val step = minOf(left, 50L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            settle()
            left -= step
            // Unless realTime is set, background threads get only about 3 ms of real time per 50
            // ms step, so they fall far behind app time compared with a device.
            Thread.sleep(if (realTime) maxOf(3L, start + millis - left - System.currentTimeMillis()) else 3L)
        }
    }

    /** Runs until [done] holds, at most [millis] of app time. */
    fun runUntil(millis: Long = 20_000, done: () -> Boolean): Boolean {
        var left = millis
        while (left > 0) {
            if (done()) return true
            run(50); left -= 50
        }
        return done()
    }

    /**
     * Taps the view with that id name: in the newest shown dialog first, then on the top screen.
     * "id n" taps that view's n-th child (e.g. a rating view's stars, which have no id).
     */
    fun tap(idName: String) {
        // The app drops a second tap on a view within 600 ms of wall-clock time (singleClick): a user taps slower.
        Thread.sleep(maxOf(0L, lastTap + 650 - System.currentTimeMillis()))
        lastTap = System.currentTimeMillis()
        var view = find(idName.substringBefore(' ')) ?: throw IllegalStateException("no view '$idName' on ${top?.javaClass?.simpleName}")
        idName.substringAfter(' ', "").toIntOrNull()?.let { view = (view as ViewGroup).getChildAt(it - 1) }
        view.performClick()
        settle()
    }

    /** Taps row [n] (from 0) of the first list (RecyclerView) on the top screen. */
    fun tapRow(n: Int) {
        fun list(v: View): RecyclerView? =
            v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val rows = top?.window?.decorView?.let { list(it) } ?: throw IllegalStateException("no list on ${top?.javaClass?.simpleName}")
        // The user scrolls the row into view first; a frame lays it out.
        rows.scrollToPosition(n)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        val row = rows.findViewHolderForAdapterPosition(n)?.itemView
            ?: throw IllegalStateException("no row $n on ${top?.javaClass?.simpleName}")
        row.performClick()
        settle()
    }

    /**
     * The dialogs showing over the top screen, each once, newest last: Robolectric lists a dialog again each time it
     * is shown, and a stopped screen's dialogs are hidden with it on a device.
     */
    private fun dialogs(): List<Dialog> {
        fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context
        return ShadowDialog.getShownDialogs().filter { it.isShowing && owner(it.context) === top }.reversed().distinct().reversed()
    }

    fun find(idName: String): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return dialogs().reversed().firstNotNullOfOrNull { it.window?.decorView?.findViewById<View>(id) }
            ?: top?.window?.decorView?.findViewById(id)
    }

    /** Closes every screen, as the user backing out of the app does. */
    fun finishAll() {
        stack.forEach { it.get().finish() }
        settle()
    }

    /** The user leaves the app (home key) and comes back to it (opens its task again). */
    fun toBackground() {
        val top = stack.last()
        if (top.get().isResumed) top.windowFocusChanged(false).pause()
        stack.forEach { it.stop(); shows(it, false) }
        settle()
    }

    fun toForeground() {
        val top = stack.last()
        top.restart()
        shows(top, true)
        top.resume().windowFocusChanged(true)
        settle()
    }

    fun back() {
        dialogs().lastOrNull()?.let { it.onBackPressed(); settle(); return }
        top?.onBackPressed()
        settle()
    }

    /** The texts that the top screen and its dialogs show, as "id: text". */
    fun screen(): String {
        val roots = listOfNotNull(top?.window?.decorView) +
            dialogs().mapNotNull { it.window?.decorView }
        return "[${top?.javaClass?.simpleName}] " + roots.flatMap { texts(it) }.joinToString(" | ")
    }

    /** The texts that the views below [root] show, as "id: text". */
    private fun texts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            val name = if (v.id != View.NO_ID) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
            if (v is TextView && v.text.isNotBlank()) {
                texts += (name?.let { "$it: " } ?: "") + v.text.toString().replace('\n', ' ')
            }
            if (v is WebView) shadowOf(v).lastLoadedUrl?.let { texts += (name?.let { "$it: " } ?: "") + it }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** What the app's notifications show in the status bar (their collapsed views). */
    private fun notification(): String {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The VPN state service reposts from its own thread: read again at the next frame if it was just changing.
        val now = runCatching { shadowOf(manager).allNotifications.toList() }.getOrNull() ?: return notified
        if (now.size == notifications.size && now.indices.all { now[it] === notifications[it] }) return notified
        notifications = now
        // Only custom collapsed views (contentView) are read. A notification without one shows as
        // empty here, while a device renders its title and text from the builder's template.
        return now.joinToString(" || ") { n -> n.contentView?.let { texts(it.apply(app, null)).joinToString(" | ") } ?: "" }
    }

    private fun report() {
        val now = screen()
        if (now != shown) { shown = now; log(now) }
        val shownToasts = shadowOf(app).shownToasts
        while (toasts < shownToasts.size) log("[toast] " + ReflectionHelpers.getField<String>(shadowOf(shownToasts[toasts++]), "text"))
        val note = notification()
        if (note != notified) { notified = note; if (note.isNotEmpty()) log("[notification] $note") }
    }

    companion object {
        // Lazy: the companion is also used before the first test, when Android classes may not be touched yet.
        val VPN_CONSENT by lazy { ComponentName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog") }

        /**
         * What the device has before the first app starts: its ANDROID_ID. Robolectric's secure settings start
         * without one, and Android's classes (also kotlin.random) are not ready before the first test, so it goes into the defaults
         * of Robolectric's settings table.
         */
        fun boot() {
            // A new random ANDROID_ID is made on each run, whereas a device keeps its value across
            // app launches.
            val id = Optional.of(java.lang.Long.toHexString(java.security.SecureRandom().nextLong()))
            for (table in listOf("SECURE_DEFAULTS", "dataMap")) {
                ReflectionHelpers.getStaticField<MutableMap<String, Optional<String>>>(ShadowSettings.ShadowSecure::class.java, table)
                    .putIfAbsent("android_id", id)
            }
            backend
        }

        /** One stand-in backend for the whole run; the app is pointed at it before it starts. */
        val backend: StandInBackend by lazy {
            StandInBackend(0).also {
                it.start()
                System.setProperty("alien.backend", it.url)
            }
        }
    }
}
