/*
 * Adds no fields; a reply of this type holds only the inherited code, msg and status.
 */
package com.dr.iptv.msg.res.user.store;

import com.dr.iptv.msg.res.base.Response;

public class StoreAddResponse extends Response {
}
