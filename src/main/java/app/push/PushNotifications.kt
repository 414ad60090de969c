/*
 * The push helpers under this package's name; they live in notifications.
 */
package app.push

typealias PushNotifications = notifications.PushNotifications
