package com.alnoren.mainlandnews.data;

/**
 * A class that need to implement this interface can be notified of when this
 * news item has been fetched.
 */
public interface FetchNotifier {

}
