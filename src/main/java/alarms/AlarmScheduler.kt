/*
 * Schedules and cancels exact wake-up alarms that start SystemAlarmService with an
 * ACTION_DELAY_MET intent for a work item's CacheKey. setAlarm looks up the key's stored system id
 * through the database DAO. If an id is found, the old alarm is cancelled and a new one is set
 * under the same request code. An unknown key gets a fresh id from NextIdTransaction, which is
 * stored before the alarm is set. cancelAlarm rebuilds the same intent so that PendingIntent
 * matching finds the existing one.
 */
package alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.SystemAlarmService
import androidx.work.impl.background.systemalarm.a_2
import androidx.work.l_2
import app.util.ComponentHolder
import workmodel.CacheKey
import workmodel.SystemIdInfo
import workutils.NextIdTransaction

/**
 * Helper to schedule alarms through [AlarmManager].
 */
object AlarmScheduler {

    const val ALARM_FLAGS: Int = 0

    init {
        l_2.b("Alarms")
    }

    /**
     * Schedules an exact alarm for the given key, reusing its stored system id or allocating a new one.
     */
    @JvmStatic
    fun setAlarm(context: Context, database: WorkDatabase, cacheKey: CacheKey, triggerTimeMillis: Long) {

        // The DAO maps a CacheKey to the integer id used as the PendingIntent request code.
        val systemIdInfoDao = database.c()
        val systemIdInfo = systemIdInfoDao.getSystemIdInfo(cacheKey)

        if (systemIdInfo != null) {
            cancelAlarm(context, cacheKey, systemIdInfo.systemId)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            a_2.m
            // Reusing systemId as the request code with FLAG_UPDATE_CURRENT targets the same
            // PendingIntent and replaces its extras with this key's.
            val pendingIntent = PendingIntent.getService(
                context, systemIdInfo.systemId,
                    Intent(
                        context, SystemAlarmService::class.java
                    ).apply {
                        action = "ACTION_DELAY_MET"
                        a_2.d(this, cacheKey)
                    }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            if (alarmManager != null) {
                // RTC_WAKEUP reads triggerTimeMillis as wall-clock epoch milliseconds and wakes
                // the device. With no AlarmManager, nothing is scheduled.
                ExactAlarmSetter.setExact( alarmManager, AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent)
            }
        }
        else {
            val holder = ComponentHolder(database)
            // The id is allocated inside a database transaction and saved with the key's id and
            // generation before scheduling. The next call for this key therefore takes the reuse
            // branch, even when AlarmManager was null here.
            val id = ((holder.state as WorkDatabase).runInTransaction(
                NextIdTransaction(holder)
            ) as Number).toInt()
            systemIdInfoDao.insertSystemIdInfo(SystemIdInfo(cacheKey.id, cacheKey.generation, id))
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            a_2.m
            val pendingIntent = PendingIntent.getService(
                context, id,
                    Intent(
                        context, SystemAlarmService::class.java
                    ).apply {
                        action = "ACTION_DELAY_MET"
                        a_2.d(this, cacheKey)
                    }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            if (alarmManager != null) {
                ExactAlarmSetter.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent)
            }
        }
    }

    /**
     * Cancels the alarm registered for the given key and id, if one exists.
     */
    @JvmStatic
    fun cancelAlarm(context: Context, cacheKey: CacheKey, alarmId: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        a_2.m
        // With FLAG_NO_CREATE, getService returns null when no PendingIntent matches. Matching
        // compares the request code and the intent's action and component, not its extras. So
        // cancelling an alarm that was never set does nothing.
        val pendingIntent = PendingIntent.getService(
            context, alarmId,
                Intent(
                    context, SystemAlarmService::class.java
                ).apply {
                    action = "ACTION_DELAY_MET"
                    a_2.d(this, cacheKey)
                }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        )

        if (pendingIntent != null && alarmManager != null) {
            l_2.a()
            cacheKey.toString()
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * The one place AlarmManager.setExact is called; both setAlarm branches use it.
     */
    object ExactAlarmSetter {
        @JvmStatic
        fun setExact(alarmManger: AlarmManager, alarmType: Int, triggerAtMillis: Long, pendingIntent: PendingIntent) {
            alarmManger.setExact(alarmType, triggerAtMillis, pendingIntent)
        }
    }
}
