/*
 * Declares an empty final class with no fields or methods.
 */
package dataclass;

public final class FetchSleepDataResponseKt {
}
