/*
 * A marker type with no methods, passed to IContainer.doJuHeChannelExtendsApi.
 */
package com.gartavia.callback;

public interface JHCommonCb {
}
