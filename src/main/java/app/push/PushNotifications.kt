/*
 * The view model imports the push helpers under this name; they live in notifications.
 */
package app.push

typealias PushNotifications = notifications.PushNotifications
