/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.pelbelio.king.data.bean

class TopicBean {

}
