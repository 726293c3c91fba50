/*
 * Share icon item that uses the base visibility and click handling unchanged.
 */
package com.netease.edu.coursedetail.box.title;

public class ShareIconBox extends AbstractTitleItemBox {
}
