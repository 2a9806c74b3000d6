/*
 * Holds a user's profile with an optional parent; the no-argument constructor gives a placeholder
 * named Unknown with a random UUID id.
 */
package app.user

import app.statemachine.Entity
import java.util.UUID

class User(
  val name: String,
  val email: String?,
  val id: String,
  val firstName: String?,
  val lastName: String?,
  val phone: String?,
  val avatarUrl: String?,
  val parent: User?
) : Entity {
  constructor() : this(
    "Unknown",
    null,
    UUID.randomUUID().toString(),
    null,
    null,
    null,
    null,
    null
  )
}
