-- The guide's shipped content: a few categories, places, trips, articles and events of Koszalin.
INSERT INTO parameter (id, name) VALUES (1, 'segment_color'), (2, 'url'), (3, 'new_route');

INSERT INTO category (id, parent_id, type, name, color, weight) VALUES
 (1, NULL, 'POINT', 'Places', '#2E7D32', 0),
 (5, 1, 'POINT', 'Monuments', '#6D4C41', 40),
 (6, 1, 'POINT', 'Shopping', '#C62828', 30),
 (7, 1, 'POINT', 'Bike friendly places', '#1565C0', 20),
 (8, 1, 'POINT', 'Culture', '#6A1B9A', 10),
 (9, 1, 'POINT', 'Nature', '#2E7D32', 0),
 (2, NULL, 'TRIP', 'Trips', '#1565C0', 0),
 (10, 2, 'TRIP', 'Bike trips', '#1565C0', 20),
 (11, 2, 'TRIP', 'Walks', '#EF6C00', 10),
 (3, NULL, 'ARTICLE', 'Articles', '#455A64', 0),
 (26, 3, 'ARTICLE', 'Current actions', '#455A64', 20),
 (27, 3, 'ARTICLE', 'Guides', '#455A64', 10),
 (4, NULL, 'EVENT', 'Events', '#AD1457', 0),
 (30, 4, 'EVENT', 'Concerts', '#AD1457', 0);

INSERT INTO item (id, type, name, slug, description, category_id, latitude, longitude, altitude, address, postal_code, city_name, phone, email, www, photo, weight, recommended) VALUES
 (51, 'POINT', 'Forum Koszalin', 'forum-koszalin', '<p>Shopping centre in the heart of the city, with shops, a food court and a cinema.</p>', 6, 54.18968, 16.17202, 40, 'ul. Paderewskiego 1', '75-736', 'Koszalin', '+48 94 000 00 51', 'info@forum-koszalin.example', 'https://forum-koszalin.example', 'forum.jpg', 100, 1),
 (52, 'POINT', 'Cathedral', 'cathedral', '<p>Gothic cathedral from the 14th century.</p>', 5, 54.19073, 16.18232, 38, 'ul. Asnyka 1', '75-411', 'Koszalin', '', '', '', 'cathedral.jpg', 90, 0),
 (53, 'POINT', 'Museum', 'museum', '<p>Regional museum in the old mill.</p>', 8, 54.19251, 16.17976, 36, 'ul. Młyńska 37-39', '75-420', 'Koszalin', '+48 94 000 00 53', '', 'https://museum.example', 'museum.jpg', 70, 0),
 (54, 'POINT', 'Chełmska Hill', 'chelmska-hill', '<p>Wooded hill with a lookout tower over the city.</p>', 9, 54.17611, 16.22042, 137, '', '', 'Koszalin', '', '', '', NULL, 60, 0),
 (55, 'POINT', 'Amphitheatre', 'amphitheatre', '<p>Open-air stage by the park.</p>', 8, 54.19203, 16.17502, 40, 'ul. Piastowska', '75-400', 'Koszalin', '', '', '', 'amphitheatre.jpg', 50, 0),
 (56, 'POINT', 'City bike service', 'bike-service', '<p>Bike repairs and rentals.</p>', 7, NULL, NULL, 0, 'ul. Zwycięstwa 10', '75-001', 'Koszalin', '+48 94 000 00 56', '', '', NULL, 10, 0),
 (101, 'TRIP', 'Old town walk', 'old-town-walk', '<p>A short walk through the old town.</p>', 11, 54.18968, 16.17202, 40, '', '', 'Koszalin', '', '', '', 'old-town.jpg', 80, 0),
 (102, 'TRIP', 'To Chełmska Hill', 'to-chelmska-hill', '<p>A bike ride from the centre to the lookout tower.</p>', 10, 54.19073, 16.18232, 38, '', '', 'Koszalin', '', '', '', 'chelmska.jpg', 40, 1),
 (103, 'TRIP', 'Along the river', 'along-the-river', '<p>An easy ride along the river.</p>', 10, 54.19251, 16.17976, 36, '', '', 'Koszalin', '', '', '', NULL, 60, 0),
 (201, 'ARTICLE', 'Check in on a route', 'check-in', '<p>Ride a route and unlock coupons.</p>', 26, NULL, NULL, 0, '', '', '', '', '', '', 'check-in.jpg', 30, 0),
 (202, 'ARTICLE', 'Summer in the city', 'summer', '<p>What is on this summer.</p>', 26, NULL, NULL, 0, '', '', '', '', '', '', 'summer.jpg', 50, 0),
 (203, 'ARTICLE', 'How to read the map', 'map-guide', '<p>The map and its symbols.</p>', 27, NULL, NULL, 0, '', '', '', '', '', '', NULL, 90, 0),
 (301, 'EVENT', 'Summer concert', 'summer-concert', '<p>An evening concert in the amphitheatre.</p>', 30, 54.19203, 16.17502, 40, 'ul. Piastowska', '75-400', 'Koszalin', '', '', '', 'concert.jpg', 20, 0);

INSERT INTO item_category (item_id, category_id) VALUES
 (51, 6), (51, 7), (52, 5), (53, 8), (54, 9), (54, 7), (55, 8), (56, 7),
 (101, 11), (102, 10), (102, 11), (103, 10),
 (201, 26), (202, 26), (203, 27), (301, 30);

INSERT INTO item_param (item_id, param_id, int_value, text_value) VALUES
 (101, 1, -1086464, NULL),
 (102, 1, -15374912, NULL),
 (102, 3, 1, NULL),
 (103, 1, -15374912, NULL),
 (103, 3, 0, NULL),
 (202, 2, NULL, 'https://forum-koszalin.example/summer');

INSERT INTO trip_attributes (item_id, distance, duration, difficulty) VALUES
 (101, 1450, 1500, 'EASY'),
 (102, 4200, 1080, 'MEDIUM'),
 (103, 3100, 900, 'EASY');

INSERT INTO trip_point (item_id, segment, seq, latitude, longitude, altitude) VALUES
 (101, 0, 0, 54.18968, 16.17202, 40), (101, 0, 1, 54.19203, 16.17502, 40), (101, 0, 2, 54.19251, 16.17976, 36), (101, 0, 3, 54.19073, 16.18232, 38),
 (102, 0, 0, 54.19073, 16.18232, 38), (102, 0, 1, 54.18702, 16.19355, 52), (102, 0, 2, 54.18150, 16.20710, 88), (102, 0, 3, 54.17611, 16.22042, 137),
 (103, 0, 0, 54.19251, 16.17976, 36), (103, 0, 1, 54.19540, 16.16890, 33), (103, 1, 0, 54.19540, 16.16890, 33), (103, 1, 1, 54.19835, 16.15620, 30);

INSERT INTO trip_place (trip_id, place_id, seq) VALUES
 (101, 51, 0), (101, 55, 1), (101, 53, 2), (101, 52, 3),
 (102, 52, 0), (102, 54, 1),
 (103, 53, 0);

INSERT INTO open_schedule (id, item_id) VALUES (1, 51), (2, 53);
INSERT INTO open_hours (schedule_id, day, open, close) VALUES
 (1, 1, '09:00', '21:00'), (1, 2, '09:00', '21:00'), (1, 3, '09:00', '21:00'), (1, 4, '09:00', '21:00'),
 (1, 5, '09:00', '21:00'), (1, 6, '09:00', '21:00'), (1, 7, '10:00', '20:00'),
 (2, 2, '10:00', '16:00'), (2, 3, '10:00', '16:00'), (2, 4, '10:00', '16:00'), (2, 5, '10:00', '16:00'),
 (2, 6, '11:00', '17:00'), (2, 7, '11:00', '17:00');

INSERT INTO multimedia (item_id, seq, kind, url, title, role) VALUES
 (51, 0, 'PHOTO', 'forum.jpg', 'Forum Koszalin', 'cover'),
 (51, 1, 'PHOTO', 'forum-inside.jpg', 'Inside', NULL),
 (51, 2, 'PHOTO', 'forum-cinema.jpg', 'The cinema', NULL),
 (51, 3, 'SOUND', 'forum.wav', 'About Forum Koszalin', NULL),
 (52, 0, 'PHOTO', 'cathedral.jpg', 'Cathedral', NULL),
 (102, 0, 'PHOTO', 'chelmska.jpg', 'The lookout tower', NULL);

INSERT INTO event_date (item_id, start, end) VALUES (301, '2026-07-04T20:00', '2026-07-04T22:30');
INSERT INTO item (id, type, name, slug, description) VALUES
 (901, 'PAGE', 'About the app', 'app-info', '<p>Forum Koszalin is a city guide to Koszalin: places, trips, articles and events on a map that works offline.</p>'),
 (902, 'PAGE', 'Check-in coupons', 'trip-checkin-help', '<p>Ride a route and check in at its end to unlock the partners'' coupons.</p>'),
 (903, 'PAGE', 'Accessibility statement', 'app-accessibility', '<p>The app follows the accessibility guidelines: text scales with the system and every control has a label.</p>'),
 (904, 'PAGE', 'Privacy policy', 'privacy-policy', '<p>Your position stays on the phone; it is sent only when you check in on a route.</p>'),
 (905, 'PAGE', 'Weather', 'weather', '<p>Koszalin lies near the Baltic coast: mild summers, windy autumns and wet winters.</p>');
