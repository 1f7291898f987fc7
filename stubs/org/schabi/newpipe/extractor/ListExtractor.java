/*
 * Stand-in for the NewPipe extractor library: a page of results and the Page after it
 * (null on the last page).
 */
package org.schabi.newpipe.extractor;

import java.util.List;

public class ListExtractor {

    public static class InfoItemsPage<T extends InfoItem> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }
}
