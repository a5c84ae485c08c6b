/*
 * Declares an empty class with no fields or methods.
 */
package com.cyneria.aivoice.bean.task;

public class DynamicTaskListDeserializer {
}
