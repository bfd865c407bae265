/*
 * Holder for a public list of domain entries that starts empty.
 */
package com.sina.util.dnscache.model;

import java.util.ArrayList;
import java.util.List;

public class DomainInfoWrapper {
    public List<?> domainInfos = new ArrayList();
}
