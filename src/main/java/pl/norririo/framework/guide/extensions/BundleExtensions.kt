/*
 * Typed Bundle access to a category id and a slug.
 */
package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val CATEGORY_ID_KEY = "CATEGORY_ID_KEY"
private const val SLUG_KEY = "SLUG_KEY"

fun Bundle.putCategoryId(categoryId: Int) = putInt(CATEGORY_ID_KEY, categoryId)

/**
 * The containsKey check keeps an unset id as null; getInt alone would return 0.
 */
fun Bundle.getCategoryId(): Int? = if (containsKey(CATEGORY_ID_KEY)) getInt(CATEGORY_ID_KEY) else null

fun Bundle.putSlug(slug: String) = putString(SLUG_KEY, slug)

fun Bundle.getSlug(): String? = getString(SLUG_KEY)
