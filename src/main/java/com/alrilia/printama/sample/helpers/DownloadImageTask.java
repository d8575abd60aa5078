/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrilia.printama.sample.helpers;

public class DownloadImageTask {
}
