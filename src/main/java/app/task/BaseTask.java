/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.task;

public abstract class BaseTask {
}
