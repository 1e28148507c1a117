/*
 * A java.util.logging Handler that passes each record's logger name, mapped level, message and
 * throwable to LogWriter; close and flush do nothing.
 */
package app.logging

import java.util.logging.Handler
import java.util.logging.LogRecord

/**
 * Forwards java.util.logging records to LogWriter.
 */
object LogHandler: Handler() {

    override fun close() {
    }

    override fun flush() {
    }

    override fun publish(record: LogRecord) {
        LogWriter.write(record.loggerName, LogLevelMapper.toLevel(record), record.message, record.thrown)
    }
}
